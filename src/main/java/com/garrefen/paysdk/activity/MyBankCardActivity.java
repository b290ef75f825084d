/*
 * Shows the user's bound bank cards. start() launches the screen with a mobile extra, and
 * initViews runs MyBankCardLoadTask against the S042 endpoint with that number. setCardInfo stores
 * the loaded card data and getCardInfo reads it back, while getMobile returns the number used for
 * the request.
 */
package com.garrefen.paysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.MyBankCardInfo;

/**
 * 我的银行卡界面
 */
public class MyBankCardActivity extends BaseActivity {
	private RelativeLayout warningBar;
	private ImageView backButton;
	private TextView titleText;
	MyBankCardInfo cardInfo;
	String mobile;
	
	/**
	 * Launch through this method so that the mobile extra is present; initViews reads it from
	 * getExtras, which is null on an intent that carries no extras.
	 */
	public static void start(Context context, String mobile) {
		Intent intent = new Intent(context, MyBankCardActivity.class);
		intent.putExtra("mobile", mobile);
		context.startActivity(intent);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_mybankcard);
	}

	public void setCardInfo(MyBankCardInfo cardInfo){
		this.cardInfo = cardInfo;
	}

	@Override
	public void initViews() {
		mobile = getIntent().getExtras().getString("mobile");
		warningBar = (RelativeLayout)findViewById(R.id.paywarning);
		warningBar.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.paytitleback);
		backButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.paytitletext);
		titleText.setText("我的银行卡");
		// The task's argument array holds the URL first and the mobile number second.
		new MyBankCardLoadTask(this).execute(new String[]{"https://pay.ticketing.example/payment/S/S042.do",mobile});
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public MyBankCardInfo getCardInfo() {
		return cardInfo;
	}
	
	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.paytitleback) {
			finish();
		}
	}

}
