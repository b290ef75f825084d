/*
 * Handler that, on any message, dismisses the fragment's loading dialog. Unless the static
 * BaseFragment.dialogsDisabled flag is set, it then shows the message's String obj in an error
 * dialog.
 */
package com.garrefen.paysdk.fragment;

import android.os.Handler;
import android.os.Message;

import com.garrefen.paysdk.view.dialog.ErrorWarningDialog;

class DialogHandler extends Handler {
	final BaseFragment fragment;

	 DialogHandler(BaseFragment baseFragment)
	{
		 this.fragment = baseFragment;
		 
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}

		 if(!BaseFragment.dialogsDisabled){
			 // A new dialog is built only when none exists or the old one is no longer showing. If
			 // one is still visible, show() is called on it again and the new text is not used.
			 if(fragment.errorDialog==null){
					fragment.errorDialog = new ErrorWarningDialog(fragment.getActivity(), (String) msg.obj, true);
				}else if(!fragment.errorDialog.isShowing()){
					fragment.errorDialog = new ErrorWarningDialog(fragment.getActivity(), (String) msg.obj, true);
				}
				fragment.errorDialog.show();
		 }
			
	}
}
