/*
 * Passes a tap on a contact row's ticket type area to the adapter callback, with the row position
 * and that row's ticket type TextView so the callback can write into it.
 */
package com.rm.bus100.adapter;

import android.view.View;

class ContactTypeClickListener implements View.OnClickListener {
  final ContactListAdapter outer;

  final int position;

  final ContactViewHolder3 holder;

  ContactTypeClickListener(ContactListAdapter outer, int position, ContactViewHolder3 holder) {
    this.outer = outer;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    outer.contactActions.onItemViewBound(position, holder.ticketTypeText);
  }
}
