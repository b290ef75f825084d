/*
 * Passes the two EditText views themselves, not their text, to the callback on each click, so
 * reading and checking the input is left to the callback.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.EditText;

import com.rm.bus100.callback.InputsCallback;

/**
 * 输入提交
 * Input submit.
 */
final class InputSubmitClickListener implements View.OnClickListener {
    final InputsCallback handler;
    final EditText firstEdit;
    final EditText secondEdit;

    InputSubmitClickListener(final InputsCallback handler,
            final EditText firstEdit,
            final EditText secondEdit) {
        this.handler = handler;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
    }

    @Override
    public void onClick(final View view) {
        handler.onFieldsFilled(firstEdit, secondEdit);
    }
}
