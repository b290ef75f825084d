/*
 * Re-evaluates three form fields on every text change and either enables the submit button with a
 * red background or disables it with a grey one. It reads the current text of all three inputs
 * instead of the changed sequence, so the same watcher gives a correct result on whichever field
 * it is attached to.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.bus100.R;

final class FormFieldWatcher implements TextWatcher {
    final EditText nameInput;
    final EditText idInput;
    final EditText phoneInput;
    final TextView submitButton;
    final Context context;

    FormFieldWatcher(EditText nameInput, EditText idInput, EditText phoneInput, TextView submitButton, Context context) {
        this.nameInput = nameInput;
        this.idInput = idInput;
        this.phoneInput = phoneInput;
        this.submitButton = submitButton;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enabled only when the name is non-empty, the ID has 15 or 18 characters, and the phone
        // is empty or exactly 11; e.g. a name, an 18-character ID and an empty phone enable it,
        // while a 10-digit phone disables it.
        if (this.nameInput.getText().length() < 1 ||
                (this.idInput.getText().length() != 15 && this.idInput.getText().length() != 18) ||
                (this.phoneInput.getText().length() != 11 && this.phoneInput.getText().length() != 0)) {
            this.submitButton.setBackground(context.getResources().getDrawable(R.drawable.btn_grey_off_bg));
            this.submitButton.setEnabled(false);
        } else {
            this.submitButton.setBackground(context.getResources().getDrawable(R.drawable.btn_red_bg3));
            this.submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
