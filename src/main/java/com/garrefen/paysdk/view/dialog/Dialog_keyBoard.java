/*
 * Builds a keypad dialog that fills the screen width and sits at the bottom with a slide
 * animation. It has ten digit keys, a delete key and a cancel image. The IKeyBoard passed in is
 * stored, and all twelve views send their taps to this dialog's single onClick handler.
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
import com.garrefen.paysdk.interf.IKeyBoard;
import com.garrefen.paysdk.bank.ScreenUtil;

public class Dialog_keyBoard extends Dialog implements
		android.view.View.OnClickListener {

	private IKeyBoard iKeyBoard;
	private ImageView cancle_btn;
	/**
	 * One view per key, looked up by the ids keyboardnum_0 to keyboardnum_9 and
	 * keyboardnum_delete.
	 */
	private RelativeLayout num_0, num_1, num_2, num_3, num_4, num_5, num_6,
			num_7, num_8, num_9, num_del;

	public Dialog_keyBoard(Activity activity, IKeyBoard iKeyBoard) {
		super(activity, R.style.PayDialog);
		// The content view is set first because the findViewById calls below search it; before
		// this they would find nothing.
		this.setContentView(R.layout.dialog_paykeyboard);
		this.iKeyBoard = iKeyBoard;
		Window win = this.getWindow();
		activity.getWindowManager();
		WindowManager.LayoutParams p = win.getAttributes();
		// The full screen width is used here, unlike the fractional widths of the other dialogs.
		p.width = ScreenUtil.getScreenWidth(activity);
		win.setAttributes(p);
		// Bottom gravity anchors the keypad to the lower edge of the screen.
		win.setGravity(Gravity.BOTTOM);
		// This animation style applies whenever the window is shown or hidden.
		win.setWindowAnimations(R.style.BottomInAnim);

		cancle_btn = (ImageView) this.findViewById(R.id.canclebtn);
		num_0 = (RelativeLayout) this.findViewById(R.id.keyboardnum_0);
		num_1 = (RelativeLayout) this.findViewById(R.id.keyboardnum_1);
		num_2 = (RelativeLayout) this.findViewById(R.id.keyboardnum_2);
		num_3 = (RelativeLayout) this.findViewById(R.id.keyboardnum_3);
		num_4 = (RelativeLayout) this.findViewById(R.id.keyboardnum_4);
		num_5 = (RelativeLayout) this.findViewById(R.id.keyboardnum_5);
		num_6 = (RelativeLayout) this.findViewById(R.id.keyboardnum_6);
		num_7 = (RelativeLayout) this.findViewById(R.id.keyboardnum_7);
		num_8 = (RelativeLayout) this.findViewById(R.id.keyboardnum_8);
		num_9 = (RelativeLayout) this.findViewById(R.id.keyboardnum_9);
		num_del = (RelativeLayout) this.findViewById(R.id.keyboardnum_delete);

		// A single handler receives taps from every key and from cancel, so a caller can tell them
		// apart only by view id.
		cancle_btn.setOnClickListener(this);
		num_0.setOnClickListener(this);
		num_1.setOnClickListener(this);
		num_2.setOnClickListener(this);
		num_3.setOnClickListener(this);
		num_4.setOnClickListener(this);
		num_5.setOnClickListener(this);
		num_6.setOnClickListener(this);
		num_7.setOnClickListener(this);
		num_8.setOnClickListener(this);
		num_9.setOnClickListener(this);
		num_del.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}
}
