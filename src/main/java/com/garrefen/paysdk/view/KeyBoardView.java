/*
 * Numeric pay keypad that slides up from below and forwards key presses to a PayCallback. Each
 * digit key reports its digit through onResult, delete calls onDelete and clear calls onFinish,
 * while the cancel button slides the panel down. show, hide, hideImmediately and cancel all
 * animate translationY between 0 and the view's own measured height. That height is measured on
 * first use and cached in moveLength. setOnKeyBoardClickListener must be called before any key
 * press reaches onClick.
 */
package com.garrefen.paysdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.listener.PayCallback;
import com.nineoldandroids.animation.ObjectAnimator;

public class KeyBoardView extends LinearLayout implements View.OnClickListener{

	/**
	 * Receives every key event and must be set before the first key press.
	 */
	private PayCallback listener;

	private ImageView cancelButton;
	private RelativeLayout key0Layout;
	private RelativeLayout key1Layout;
	private RelativeLayout key2Layout;
	private RelativeLayout key3Layout;
	private RelativeLayout key4Layout;
	private RelativeLayout key5Layout;
	private RelativeLayout key6Layout;
	private RelativeLayout key7Layout;
	private RelativeLayout key8Layout;
	private RelativeLayout key9Layout;
	private RelativeLayout deleteLayout;
	private RelativeLayout clearLayout;

	/**
	 * Slide distance in pixels, equal to the panel's unconstrained measured height. 0 means not
	 * measured yet, so a panel that measures to 0 is measured again on every call.
	 */
	private int moveLength = 0;
	/**
	 * Only show() reads it, to avoid replaying the slide-up; every hide path resets it.
	 */
	private boolean shown = false;

	public KeyBoardView(Context context) {
		this(context, null);
	}

	public KeyBoardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so the layout is inflated and listeners wired whether
	 * the view is created in code or from XML.
	 */
	@SuppressLint("NewApi")
	public KeyBoardView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public void show(){
		if(moveLength == 0){
			getMoveLength();
		}
		// Animates only when not already shown. shown is cleared by the cancel button, hide()
		// and hideImmediately().
		if(!shown){
			// Slides from moveLength to 0 over 400 ms; e.g. a 600-pixel-tall panel starts 600
			// pixels down and rises into place.
			ObjectAnimator bottomUp=ObjectAnimator.ofFloat(this, "translationY", moveLength,0);
			bottomUp.setDuration(400);
			bottomUp.start();
			shown = true;
		}
	}


	public void initViews(Context context) {
		// Inflates the keypad layout as children of this LinearLayout. This view then becomes the
		// click listener of the cancel button and all twelve keys.
		inflate(context, R.layout.dialog_paykeyboard, this);
		cancelButton=(ImageView) findViewById(R.id.canclebtn);

		clearLayout = (RelativeLayout) findViewById(R.id.keyboardnum_clear);
		key0Layout = (RelativeLayout) findViewById(R.id.keyboardnum_0);
		key1Layout = (RelativeLayout) findViewById(R.id.keyboardnum_1);
		key2Layout = (RelativeLayout) findViewById(R.id.keyboardnum_2);
		key3Layout = (RelativeLayout) findViewById(R.id.keyboardnum_3);
		key4Layout = (RelativeLayout) findViewById(R.id.keyboardnum_4);
		key5Layout = (RelativeLayout) findViewById(R.id.keyboardnum_5);
		key6Layout = (RelativeLayout) findViewById(R.id.keyboardnum_6);
		key7Layout = (RelativeLayout) findViewById(R.id.keyboardnum_7);
		key8Layout = (RelativeLayout) findViewById(R.id.keyboardnum_8);
		key9Layout = (RelativeLayout) findViewById(R.id.keyboardnum_9);
		deleteLayout = (RelativeLayout) findViewById(R.id.keyboardnum_delete);


		cancelButton.setOnClickListener(this);
		key0Layout.setOnClickListener(this);
		key1Layout.setOnClickListener(this);
		key2Layout.setOnClickListener(this);
		key3Layout.setOnClickListener(this);
		key4Layout.setOnClickListener(this);
		key5Layout.setOnClickListener(this);
		key6Layout.setOnClickListener(this);
		key7Layout.setOnClickListener(this);
		key8Layout.setOnClickListener(this);
		key9Layout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
	}
	
	public void hide(){
		if(moveLength == 0){
			getMoveLength();
		}
		// Always starts from 0, even when the panel is already hidden, so a second call replays
		// the slide-down.
		ObjectAnimator bottomDown=ObjectAnimator.ofFloat(this, "translationY", 0,moveLength);
		bottomDown.setDuration(400);
		bottomDown.start();
		shown = false;
	}
	
	public void hideImmediately(){
		if(moveLength == 0){
			getMoveLength();
		}
		ObjectAnimator bottomDown=ObjectAnimator.ofFloat(this, "translationY", 0,moveLength);
		// Zero duration moves the panel to the hidden offset at once, with no visible slide.
		bottomDown.setDuration(0);
		bottomDown.start();
		shown = false;
	}
	
	public int getMoveLength(){
		// Measures with an unspecified size in both directions, so the height is what the content
		// asks for regardless of the parent. The result is stored as well as returned.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(spec, spec);
		return moveLength= getMeasuredHeight();
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.canclebtn) {
			if(moveLength == 0){
				getMoveLength();
			}
			// Same slide-down as hide(), taking the same 400 ms.
			ObjectAnimator bottomDown=ObjectAnimator.ofFloat(this, "translationY", 0,moveLength);
			bottomDown.setDuration(400);
			bottomDown.start();
			shown=false;
		}else if(v.getId()==R.id.keyboardnum_0)
		{
			// Each digit key sends only its single digit as a string; this view keeps no entered
			// text itself.
			listener.onResult("0");
		}
		else if(v.getId()==R.id.keyboardnum_1)
		{
			listener.onResult("1");
		}
		else if(v.getId()==R.id.keyboardnum_2)
		{
			listener.onResult("2");
		}
		else if(v.getId()==R.id.keyboardnum_3)
		{
			listener.onResult("3");
		}
		else if(v.getId()==R.id.keyboardnum_4)
		{
			listener.onResult("4");
		}
		else if(v.getId()==R.id.keyboardnum_5)
		{
			listener.onResult("5");
		}
		else if(v.getId()==R.id.keyboardnum_6)
		{
			listener.onResult("6");
		}
		else if(v.getId()==R.id.keyboardnum_7)
		{
			listener.onResult("7");
		}
		else if(v.getId()==R.id.keyboardnum_8)
		{
			listener.onResult("8");
		}
		else if(v.getId()==R.id.keyboardnum_9)
		{
			listener.onResult("9");
		}else if(v.getId()==R.id.keyboardnum_delete)
		{
			// Delete is reported as onDelete and clear as onFinish.
			listener.onDelete();
		}
		else if(v.getId()==R.id.keyboardnum_clear)
		{
			listener.onFinish();
		
	}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Replaces any previous listener, so only one receives key events.
	 */
	public void setOnKeyBoardClickListener(PayCallback listener){
		this.listener = listener;
	}



}
