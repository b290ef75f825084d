/*
 * Builds a full-width keypad dialog docked at the bottom, with the PayDialog style and a slide-in
 * animation. It holds ten digit keys, a delete key and a cancel image from the dialog_paykeyboard
 * layout. All twelve views use the dialog itself as click listener, so every press goes to the one
 * onClick, which gets the pressed view and can tell keys apart by id. The PayCallback given to the
 * constructor is kept in keyboardListener.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bank.ScreenUtil;

/**
 * 支付键盘的输入
 */
public class PayKeyboardDialog extends Dialog implements
		android.view.View.OnClickListener {

	private RelativeLayout key1;
	private RelativeLayout key0;
	private RelativeLayout key2;
	private RelativeLayout key3;
	private RelativeLayout key4;
	private RelativeLayout key5;
	private RelativeLayout key6;
	private RelativeLayout key7;
	private RelativeLayout key8;
	private RelativeLayout key9;
	private RelativeLayout deleteKey;
	private ImageView cancelImage;
	private com.garrefen.paysdk.listener.PayCallback keyboardListener;

	public PayKeyboardDialog(Activity activity1,
			com.garrefen.paysdk.listener.PayCallback payCallback) {
		super(activity1, R.style.PayDialog);

		// The content view must be set before the findViewById calls below, or they find nothing
		// to return.
		this.setContentView(R.layout.dialog_paykeyboard);
		this.keyboardListener = payCallback;
		Window window = this.getWindow();
		WindowManager m = activity1.getWindowManager();
		WindowManager.LayoutParams p = window.getAttributes();
		// Full screen width together with bottom gravity makes the keypad span the bottom edge.
		p.width = ScreenUtil.getScreenWidth(activity1);
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.BottomInAnim);

		cancelImage = (ImageView) findViewById(R.id.canclebtn);

		key0 = (RelativeLayout) findViewById(R.id.keyboardnum_0);
		key1 = (RelativeLayout) findViewById(R.id.keyboardnum_1);
		key2 = (RelativeLayout) findViewById(R.id.keyboardnum_2);
		key3 = (RelativeLayout) findViewById(R.id.keyboardnum_3);
		key4 = (RelativeLayout) findViewById(R.id.keyboardnum_4);
		key5 = (RelativeLayout) findViewById(R.id.keyboardnum_5);
		key6 = (RelativeLayout) findViewById(R.id.keyboardnum_6);
		key7 = (RelativeLayout) findViewById(R.id.keyboardnum_7);
		key8 = (RelativeLayout) findViewById(R.id.keyboardnum_8);
		key9 = (RelativeLayout) findViewById(R.id.keyboardnum_9);
		deleteKey = (RelativeLayout) findViewById(R.id.keyboardnum_delete);

		// One shared listener means key handling rests on view ids, not on separate handlers.
		cancelImage.setOnClickListener(this);
		key0.setOnClickListener(this);
		key1.setOnClickListener(this);
		key2.setOnClickListener(this);
		key3.setOnClickListener(this);
		key4.setOnClickListener(this);
		key5.setOnClickListener(this);
		key6.setOnClickListener(this);
		key7.setOnClickListener(this);
		key8.setOnClickListener(this);
		key9.setOnClickListener(this);
		deleteKey.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
	}

}
