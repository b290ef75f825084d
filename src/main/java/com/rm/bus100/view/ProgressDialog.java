/*
 * Builds a centred, non-cancelable dialog with a 0 to 100 progress bar and a cancel button. The
 * most recently built dialog is kept in a static field until it is cancelled or dismissed.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rm.bus100.R;

public class ProgressDialog extends Dialog {

    private ProgressBar progressBar;
    /**
     * Set by create and cleared by cancel and dismiss. Being static, it is a single slot shared by
     * the whole process.
     */
    private static ProgressDialog currentDialog = null;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The width is 85% of the screen width (1080 px gives 918 px), and the height wraps the
     * layout. setCancelable(false) stops the back key from closing the dialog, so the caller's
     * listener on the cancel button has to close it.
     */
    public static ProgressDialog create(Context context, View.OnClickListener onClick) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_layout = inflater.inflate(R.layout.update_download_dialog, null);

        ProgressBar progressBar = (ProgressBar) dialog_layout.findViewById(R.id.progressbar_updown);
        Button cancel = (Button) dialog_layout.findViewById(R.id.btn_cancel);

        progressBar.setMax(100);
        cancel.setOnClickListener(onClick);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        int windowWidth = (int) (context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels * .85F);

        currentDialog = new ProgressDialog(context, R.style.dialogHint_noround);
        currentDialog.progressBar = progressBar;

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentDialog.addContentView(dialog_layout, layout);
        currentDialog.setCancelable(false);
        currentDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return currentDialog;
    }

    /**
     * The bar's maximum is 100, so progress is a percentage: 50 fills half. Only create sets
     * progressBar, so a dialog built with the public constructor has no bar to update.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void cancel() {

        // Dialog.cancel goes on to dismiss, so both paths end with currentDialog cleared.
        super.cancel();
        currentDialog = null;
    }

    @Override
    public void dismiss() {

        super.dismiss();
        currentDialog = null;
    }
}
