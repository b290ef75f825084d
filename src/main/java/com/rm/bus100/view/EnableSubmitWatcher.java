/*
 * Keeps a submit view enabled only while the name, ID and phone fields have acceptable lengths,
 * and swaps its background drawable to match. Every text change re-reads all three fields, so one
 * watcher instance can serve all of them. Only onTextChanged acts; the other two callbacks do
 * nothing.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.bus100.R;

final class EnableSubmitWatcher implements TextWatcher {
    final EditText nameField;
    final EditText idField;
    final EditText phoneField;
    final TextView submitView;
    final Context context;

    EnableSubmitWatcher(EditText nameField, EditText idField, EditText phoneField, TextView submitView, Context context) {
        this.nameField = nameField;
        this.idField = idField;
        this.phoneField = phoneField;
        this.submitView = submitView;
        this.context = context;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Name longer than one char, ID number of 15 or 18 chars, phone number of 11 digits
        if (nameField.getText().length() > 1
                && (idField.getText().length() == 15 || idField.getText().length() == 18)
                && phoneField.getText().length() == 11) {
            // Only lengths are checked, not content. A name "AB" (2 chars), an ID of 18 letters
            // and a phone of 11 spaces still enable the view. An ID of 16 chars disables it.
            submitView.setBackground(context.getResources().getDrawable(R.drawable.btn_red_bg));
            submitView.setEnabled(true);
        } else {
            submitView.setBackground(context.getResources().getDrawable(R.drawable.btn_grey_off_bg));
            submitView.setEnabled(false);
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
