/*
 * Rechecks all three inputs on every text change. The submit button is enabled with a red
 * background only when the name is non-empty, the id has exactly 15 or 18 characters, and the
 * phone is empty or exactly 11 characters. In any other case the button is greyed and disabled.
 * Because every field is rechecked, the same watcher can be attached to each input.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.bus100.R;

final class FormInputWatcher implements TextWatcher {
  final EditText nameInput;
  final EditText idInput;
  final EditText phoneInput;
  final TextView submitButton;
  final Context context;
  
  FormInputWatcher(EditText nameInput, EditText idInput,EditText phoneInput, TextView submitButton, Context context) {
    this.nameInput = nameInput;
    this.idInput = idInput;
    this.phoneInput=phoneInput;
    this.submitButton = submitButton;
    this.context = context;
  }
  
  @Override
  public void afterTextChanged(Editable editable) {}
  
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // Example: name "A", an 18-character id and an empty phone enable the button, but a
    // 10-character phone disables it.
    if((nameInput.getText().length() >= 1) 
    		&&((this.idInput.getText().length() == 15) || (this.idInput.getText().length() == 18))
    		&& ((phoneInput.getText().length()==11 )||(phoneInput.getText().length()==0)) ) {
      this.submitButton.setBackground(context.getResources().getDrawable(R.drawable.btn_red_bg3));
      this.submitButton.setEnabled(true);
      return;
    }
    this.submitButton.setBackground(context.getResources().getDrawable(R.drawable.btn_grey_off_bg));
    this.submitButton.setEnabled(false);
  }
}
