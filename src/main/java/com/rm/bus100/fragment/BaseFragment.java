/*
 * Gives subclasses one lazily created loading dialog: showProgress builds it on first use, updates
 * its message and shows it only if hidden; hideProgress dismisses it and drops the reference.
 */
package com.rm.bus100.fragment;

import android.support.v4.app.Fragment;

import com.rm.bus100.view.LoadingDialog;

public class BaseFragment extends Fragment {

    protected LoadingDialog progressDialog = null;

    protected void showProgress() {
        showProgress("");
    }

    protected void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.createLoading(getActivity(), false);
        }
        progressDialog.setTitle("");
        progressDialog.setLoadingMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so the next showProgress builds a fresh dialog.
            progressDialog = null;
        }
    }

}
