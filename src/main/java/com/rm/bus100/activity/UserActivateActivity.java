/*
 * Screen for activating an existing user account: a phone field, an auth code field with its
 * button, and a login password entered twice with a finish button. onCreate sets the layout and
 * page name, then initView finds the fields and sets the title. initListener sends clicks on the
 * two buttons to onClick, which tells them apart by reference.
 */
package com.rm.bus100.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.bus100.R;

public class UserActivateActivity extends BaseActivity implements View.OnClickListener {
    private TextView headTitleText;
    private EditText phoneEdit;
    private EditText authCodeEdit;
    private Button authCodeButton;
    private EditText loginPwdEdit;
    private EditText confirmPwdEdit;
    private Button finishButton;

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		headTitleText = (TextView) findViewById(R.id.tv_head_title);
		headTitleText.setText("老用户激活");
		phoneEdit = (EditText) findViewById(R.id.edt_user_phone);
		authCodeEdit = (EditText) findViewById(R.id.edt_user_authcode);
		authCodeButton = (Button) findViewById(R.id.btn_user_authcode);
		loginPwdEdit = (EditText) findViewById(R.id.edt_input_user_login_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.edt_confirm_user_pwd_again);
		finishButton = (Button) findViewById(R.id.btn_user_finish);
	}

	@Override
	protected void initExtra() {
		
	}

	@Override
	protected void initListener() {
		finishButton.setOnClickListener(this);
		authCodeButton.setOnClickListener(this);
	}


	/**
	 * Views must be found in initView before initListener attaches click handlers to the buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     // 填充布局
	     setContentView(R.layout.activity_user_activate);
	     setPageName("老用户激活");
	     initView();
	     initData();
	     initExtra();
	     initListener();
	}

	@Override
	public void onClick(View v) {
		if(v == authCodeButton){
			
		}else if(v == finishButton){
			
		}
	}


}
