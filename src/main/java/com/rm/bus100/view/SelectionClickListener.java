/*
 * On click, opens the ticket-type dialog with the TextView's current text and a
 * SelectionItemCallback that points back to this listener. That callback later writes the chosen
 * entry of options into the TextView.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

final class SelectionClickListener implements View.OnClickListener {
  /**
   * 用户的选择
   */
  final TextView textView;
  /**
   * 所有被选择的枚举
   */
  final String[] options;
  
  final Context context;
  
  /**
   * The ticketTypes array is indexed directly by the dialog's chosen position.
   */
  SelectionClickListener(Context context,TextView textView, String[] ticketTypes) {
    this.context=context;
    this.textView = textView;
    this.options = ticketTypes;
  }
  
  @Override
  public void onClick(View view) {
	  TicketDialogs.showTicketTypeDialog(context, this.textView.getText().toString(), new SelectionItemCallback(this));
  }
}
