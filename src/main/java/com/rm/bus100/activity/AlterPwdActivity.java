/*
 * Lets a signed-in user change the password. submit copies the three fields into members and
 * validates them. Only if they pass does it show a progress dialog and send the old and new values
 * through BusApi.modifyPassword with this activity. The result comes back as a
 * DeleteOrderResponseBean on the main thread, and the handler keeps only beans whose currentClass
 * is this class. On success it saves the newPwd member through AppPrefs, toasts and closes; on
 * failure it toasts the server error if there is one. The activity is registered with EventBus in
 * onCreate and unregistered in onDestroy.
 */
package com.rm.bus100.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;

import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public class AlterPwdActivity extends BaseActivity implements OnClickListener {
	
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	Button sureButton;
	Button oldPwdClearButton;
	Button newPwdClearButton;
	Button confirmPwdClearButton;
	
	private TextView titleView;
	private LinearLayout backLayout;

	private String oldPwd; // 用户旧密码
	private String newPwd; // 用户新密码
	private String confirmPwd; // 用户确认密码

	/**
	 * 校验输入的密码
	 */
	private boolean validateInput(String oldPwd, String newPwd, String confirmPwd) {
		// Checks run in a fixed order and only the first failure is toasted, so the user sees one
		// message at a time. Emptiness is tested on trimmed text but length on the raw text: six
		// spaces count as empty, while "  ab  " has length 6 and passes. The final comparison is
		// exact, so new and confirm values that differ only in surrounding spaces are rejected.
		// The arguments are not null-checked; submit passes getText().toString() values.
		boolean check = false;
		if (StringUtils.isEmpty(oldPwd.trim())) {
			ToastUtils.showToast(this, getString(R.string.empty_old_pwd));
		} else if (oldPwd.length() < 6) {
			ToastUtils.showToast(this, getString(R.string.pwd_more_6));
		} else if (StringUtils.isEmpty(newPwd.trim())) {
			ToastUtils.showToast(this, getString(R.string.empty_new_pwd));
		} else if (newPwd.length() < 6) {
			ToastUtils.showToast(this, getString(R.string.pwd_more_6));
		} else if (StringUtils.isEmpty(confirmPwd.trim())) {
			ToastUtils.showToast(this, getString(R.string.empty_comfirm_pwd));
		} else if (confirmPwd.length() < 6) {
			ToastUtils.showToast(this, getString(R.string.comfirm_more_6));
		} else if (!newPwd.equals(confirmPwd)) {
			ToastUtils.showToastRes(this, R.string.pwd_not_equal_pwdagain);
		} else {
			check = true;
		}
		return check;
	}

	private void submit() {
		// These members outlive the call because the result handler later reads newPwd, so it
		// saves whatever value was last submitted.
		oldPwd = oldPwdEdit.getText().toString();
		newPwd = newPwdEdit.getText().toString();
		confirmPwd = confirmPwdEdit.getText().toString();
		if (validateInput(oldPwd, newPwd, confirmPwd)) {
			showProgressDialog(getString(R.string.alter_pwd));
			BusApi.getInstance().modifyPassword(oldPwd , newPwd , AlterPwdActivity.this);
		}
	}
	
	@Override
	protected void initData() {
		
	}
	
	/**
	 * 初始化View
	 */
	@Override
	protected void initViews() {
		backLayout = (LinearLayout)findViewById(R.id.ll_tab_back);
		titleView = (TextView)findViewById(R.id.tv_head_title);
		titleView.setText(getString(R.string.modify_pwd));
		
		oldPwdEdit = (EditText) findViewById(R.id.edt_alter_input_old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.edt_alter_input_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.edt_alter_confirm_new_pwd);

		sureButton = (Button) findViewById(R.id.btn_alter_sure);
		oldPwdClearButton = (Button) findViewById(R.id.btn_alter_old_pwd_clear);
		newPwdClearButton = (Button) findViewById(R.id.btn_alter_new_pwd_clear);
		confirmPwdClearButton = (Button) findViewById(R.id.btn_alter_new_pwd_again_clear);

		oldPwdEdit.addTextChangedListener(new AlterPwdTextWatcher(this));
		newPwdEdit.addTextChangedListener(new PasswordTextWatcher(this));
		confirmPwdEdit.addTextChangedListener(new AlterPwdTextWatcher2(this));
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		oldPwdClearButton.setOnClickListener(this);
		newPwdClearButton.setOnClickListener(this);
		confirmPwdClearButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		if (v == backLayout) {
			this.finish();
			AlterPwdActivity.this.overridePendingTransition(R.anim.activity_close_enter , R.anim.activity_close_exit);
		}
		
		// This chain is separate from the back check above. Each button is a different view, so at
		// most one branch runs. Clearing a field sets it to an empty string rather than null.
		if (v == sureButton) {
			submit();
		} else if (v == oldPwdClearButton) {
			oldPwdEdit.setText("");
		} else if (v == newPwdClearButton) {
			newPwdEdit.setText("");
		} else if (v == confirmPwdClearButton) {
			confirmPwdEdit.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_pwd);
		EventBus.getDefault().register(this); // 注册事件监听
		this.initViews();
		this.initData();
		this.loadData();
		this.initListeners();
		setPageName(getString(R.string.modify_pwd));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); // 下线事件监听
	}
	
	// 修改密码结果
	public void onEventMainThread(DeleteOrderResponseBean response) {
		if (response != null && getClass() == response.currentClass) {
			dismissProgressDialog();
			if(response.isSucess()){
				AppPrefs.getInstance().setUserPwd(newPwd);
				ToastUtils.showToastRes(AlterPwdActivity.this, R.string.alter_success);
				finish();
			}else{
				// If the failure carries no error text, the dialog still closes, but nothing is
				// shown and the screen stays open.
				if(!StringUtils.isEmpty(response.error)){
					ToastUtils.showToast(AlterPwdActivity.this, response.error);
				}
			}
		}
	}
}
