/*
 * Closes the BankCardSelectDialog it was given, without notifying that dialog's ProgressListener.
 */
package com.garrefen.paysdk.view.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {
	final BankCardSelectDialog dialog;

	DismissClickListener(BankCardSelectDialog bankCardSelectDialog) {
		this.dialog = bankCardSelectDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}
}
