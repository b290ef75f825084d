/*
 * Passes a tap on a contact row's delete icon, with that row's position, to the adapter callback's
 * onItemLongClicked.
 */
package com.rm.bus100.adapter;

import android.view.View;

class ContactDeleteClickListener implements View.OnClickListener {
  final ContactListAdapter outer;

  final int position;

  ContactDeleteClickListener(ContactListAdapter outer, int position) {
    this.outer = outer;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    outer.contactActions.onItemLongClicked(position);
  }
}
