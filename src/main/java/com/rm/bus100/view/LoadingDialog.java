/*
 * A centered, undimmed progress dialog whose image spins continuously. createLoading builds a new
 * dialog on every call and stores it, its image and its rotation in static fields. As a result,
 * setLoadingTitle, setLoadingMessage and the focus callback all act on the most recently created
 * dialog, which may not be the receiver.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;

public class LoadingDialog extends Dialog {

	private static LoadingDialog instance = null;
	private static RotateAnimation rotateAnimation;
	private static ImageView loadingImage;

	public LoadingDialog(Context context) {
        super(context);

    }
	
	public LoadingDialog(Context context, int theme) {
		super(context,theme);
		
	}
	
	/**
	 * The cancelable flag is set to the negation of the argument. Example: createLoading(ctx,
	 * false) calls setCancelable(true).
	 */
	public static LoadingDialog createLoading(Context context, boolean cancleble){
		instance = new LoadingDialog(context, R.style.CustomProgressDialog);
		instance.setCancelable(!cancleble);
		instance.setContentView(R.layout.dialog_progress);

		WindowManager.LayoutParams params = instance.getWindow().getAttributes();
		// A dim amount of 0 leaves the content behind the dialog undimmed.
		params.dimAmount = 0f;
		params.gravity = Gravity.CENTER;
		instance.getWindow().setAttributes(params);


		loadingImage = (ImageView)instance.findViewById(R.id.loadingImageView);
		// The rotation pivots at the image's center (0.5 of its own width and height). It makes
		// one full turn per 1500 ms, repeats without end, and keeps a constant speed through the
		// linear interpolator.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1500);//设置动画持续时间
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		LinearInterpolator lin = new LinearInterpolator();  
		rotateAnimation.setInterpolator(lin);  
		
		return instance;
	}
	public LoadingDialog setLoadingTitle(String title){
		// The title argument is ignored; the shared instance is returned for chaining.
		return instance;
	}
	
	public LoadingDialog setLoadingMessage(String message){
		
		TextView loadingTextView = (TextView)instance.findViewById(R.id.id_tv_loadingmsg);
		loadingTextView.setVisibility(View.GONE);
		if(loadingTextView!= null){
			loadingTextView.setText(message);
		}

		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if(instance != null){
			// The spin restarts on every focus change, gain or loss, once any dialog has been
			// created, using the static image and animation from the last createLoading.
			loadingImage.startAnimation(rotateAnimation);
		}
	}

	
}
