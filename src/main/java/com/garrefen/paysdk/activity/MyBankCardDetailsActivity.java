/*
 * Shows one bound bank card and lets the user unbind it. initViews reads the card's name, type,
 * number, channel and ids from intent extras, fills the title and text views and picks a bank icon
 * by bindChannel. Tapping removecard opens a RemoveCardDialog with this screen as its
 * DismissListener. onDismiss then runs DeleteBankCardTask against the S035 endpoint with mId and
 * bindingCardId.
 */
package com.garrefen.paysdk.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.MyBankCardInfo;
import com.garrefen.paysdk.bean.PayHome;
import com.garrefen.paysdk.listener.DismissListener;
import com.garrefen.paysdk.view.dialog.RemoveCardDialog;

/**
 * 我的银行卡详细界面
 */
@SuppressLint("NewApi")
public class MyBankCardDetailsActivity extends BaseActivity implements DismissListener {
	private RelativeLayout warningBar;
	private ImageView backButton;
	private TextView titleText;
	private TextView bankNameText;
	private TextView bankNameAndNoText;
	private TextView removeCardButton;
	private ImageView bankIcon;
	private String cardName;
	private String cardType;
	private String cardNo;
	private String bindChannel;
	private String mId;
	private String bindingCardId;
	private MyBankCardInfo cardInfo;
	private PayHome payHome;
	String isAorB;
	int position;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_mybankcarddetails);
	}

	@Override  
	public void initViews() {
		cardName = getIntent().getExtras().getString("cardName");
		cardType = getIntent().getExtras().getString("cardType");
		cardNo = getIntent().getExtras().getString("cardNo");
		mId = getIntent().getExtras().getString("mId");
		// getInt returns 0 when the position extra is absent.
		position = getIntent().getExtras().getInt("position");
		isAorB = getIntent().getExtras().getString("isAorB");
		bindChannel = getIntent().getExtras().getString("bindChannel");
		// The value is read under the key bingdingCardId, so a sender must put it under that exact
		// key or it arrives as null.
		bindingCardId = getIntent().getExtras().getString("bingdingCardId");
		
		warningBar = (RelativeLayout)findViewById(R.id.paywarning);
		warningBar.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.paytitleback);
		bankIcon = (ImageView)findViewById(R.id.iv_bankico);
		backButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.paytitletext);
		titleText.setText("银行卡详情");
		bankNameText=(TextView) findViewById(R.id.tv_bankname);
		bankNameAndNoText=(TextView) findViewById(R.id.tv_banknameandno);
		removeCardButton=(TextView) findViewById(R.id.removecard);
		removeCardButton.setOnClickListener(this);

		bankNameText.setText(cardName);
		cardNo = cardNo.substring(1, 5);
		cardNo = "  尾号"+cardNo;
		bankNameAndNoText.setText(cardType+cardNo);
		//选择相应的图标
		bankIcon=(ImageView) findViewById(R.id.iv_bankico);
		Log.e("PAYSDK", "bindChannel = " + bindChannel);
		//1 工行 2 银联
		if (bindChannel.equals("1")) {
			bankIcon.setBackground(getResources().getDrawable(R.drawable.bank_gonghang));
		}else if(bindChannel.equals("2")){
			bankIcon.setBackground(getResources().getDrawable(R.drawable.bank_yinlian));
		}else if(bindChannel.equals("3")){//3 建行
			bankIcon.setBackground(getResources().getDrawable(R.drawable.bank_jianhang));
		}
	}
	
	public MyBankCardInfo getCardInfo() {
		return cardInfo;
	}


	@Override
	public void onDismiss() {
		// The argument array holds the URL, then mId, then bindingCardId, in that order.
		new DeleteBankCardTask(this).execute(new String[]{"https://pay.ticketing.example/payment/S/S035.do", mId, bindingCardId});
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.removecard) {
			// This screen is passed as the listener, and its onDismiss sends the unbind request.
			new RemoveCardDialog(this, "确定解除绑定该银行卡吗？", false, this).show();
		}
		if (v.getId() == R.id.paytitleback) {
			finish();
		}
	}

}
