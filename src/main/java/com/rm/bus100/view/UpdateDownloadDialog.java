/*
 * Non-cancelable dialog with a 0–100 progress bar and a cancel button for an update download. The
 * static show factory builds the dialog, keeps the latest one in a static field, and returns it
 * without displaying it. The caller must then call show() and feed progress through setProgress.
 * cancel and dismiss clear the static field.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rm.bus100.R;

public class UpdateDownloadDialog extends Dialog {

    private ProgressBar progressBar;
    /**
     * Latest dialog built by show; it is set back to null when that dialog is cancelled or
     * dismissed.
     */
    private static UpdateDownloadDialog myProgressDialog;

    public UpdateDownloadDialog(Context context, int theme) {
        super(context, theme);
    }

    public static UpdateDownloadDialog show(Context context,
                                            View.OnClickListener mCancelListenr) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.update_download_dialog, null);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar_updown);
        Button mCancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        // With a maximum of 100, setProgress takes a percentage, so 45 fills 45% of the bar.
        progressBar.setMax(100);
        mCancelBtn.setOnClickListener(mCancelListenr);

        DisplayMetrics dm = new DisplayMetrics();
        // 85% of the screen width, truncated: 1080 pixels gives 918.
        int mWidth = (int)(context.getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        myProgressDialog = new UpdateDownloadDialog(context, R.style.FullScreenDialog);
        myProgressDialog.progressBar = progressBar;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        myProgressDialog.addContentView(view, params);
        myProgressDialog.setCancelable(false);

        myProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return myProgressDialog;

    }
    /**
     * progressBar is set only by the show factory, so this needs a dialog built there rather than
     * with the constructor alone.
     */
    public void setProgress(int value){
        progressBar.setProgress(value);
    }

    @Override
    public void cancel() {
        super.cancel();
        myProgressDialog = null;

    }
    @Override
    public void dismiss() {
        super.dismiss();
        myProgressDialog = null;
    }
}
