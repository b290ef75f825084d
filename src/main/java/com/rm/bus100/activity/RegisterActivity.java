/*
 * Runs a phone-number registration screen: the user types a mobile number, asks for an SMS code,
 * enters the code and a password twice, then submits. Each network call goes through
 * RequestManager with this activity passed in. Replies come back as EventBus events and are
 * handled by the onEventMainThread overloads, which ignore any bean whose currentClass is another
 * class. Asking for a code first checks whether the number is already registered. The fields
 * mobile, password and verifyCode are filled by checkPhone or submitRegister and read later by the
 * request builders and callbacks.
 */
package com.rm.bus100.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.ActivityManager;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.request.BaseRequestBean;
import com.rm.bus100.entity.request.CheckMobileRequestBean;
import com.rm.bus100.entity.request.RegisterRequstBean;
import com.rm.bus100.entity.request.VerifyCodeRequestBean;
import com.rm.bus100.entity.response.CheckMobileResponseBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.ProtocolReonpseBean;
import com.rm.bus100.entity.response.RegResponseBean;
import com.rm.bus100.entity.response.VerifyCodeResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.TicketDialogs;

import de.greenrobot.event.EventBus;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLayout;// 返回布局
	private TextView titleView;// 头部标题
	private TextView rightView;// 头部的右边的点击按钮
	Button phoneClearButton;// 手机的清空按钮
	Button pwdClearButton;// 密码的清空按钮
	Button pwdAgainClearButton;// 再次密码的清空按钮
	EditText phoneEdit;// 手机
	private EditText authCodeEdit;// 验证码
	Button getCodeButton;// 获取验证码按钮
	private EditText pwdEdit;// 密码
	private EditText pwdAgainEdit;// 再次密码

	private Button registerButton;// 注册按钮

	private TextView agreementView;// 协议
	/**
	 * Created in initViews, started when a code is requested, cancelled when the code request
	 * fails and again in onDestroy.
	 */
	private RegisterCountDownTimer countDownTimer;// 获取验证码按钮倒计时
	/**
	 * Holds the number captured by the last checkPhone or submitRegister call; the SMS request and
	 * the success callback both read it from here.
	 */
	private String mobile;// 手机号码
	private String password;// 密码
	private String verifyCode;// 验证码
	private String passwordAgain;// 再次输入的密码

	/**
	 * 检查输入条件
	 */
	private boolean validateInputs(String mobile, String password, String passwordAgain, String verifyCode) {
		// Checks run in a fixed order and only the first failure shows a toast; for example, an
		// empty code with a three-character password reports only the missing code.
		boolean isLegal = false;
		if (StringUtils.isEmpty(mobile)) {
			ToastUtils.showToastRes(this, R.string.bad_phone);
		} else if (StringUtils.isEmpty(verifyCode.trim())) {
			ToastUtils.showToastRes(this, R.string.null_verifycode);
		} else if (StringUtils.isEmpty(password.trim()) || password.length() < 6) {
			ToastUtils.showToastRes(this, R.string.null_pwd);
		} else if (StringUtils.isEmpty(passwordAgain.trim()) || passwordAgain.length() < 6) {
			ToastUtils.showToast(this, "确认密码不能为空");
		} else if (!password.equals(passwordAgain)) {
			ToastUtils.showToastRes(this, R.string.pwd_not_equal_pwdagain);
		} else if (!StringUtils.isMobileNumber(mobile)) {
			ToastUtils.showToastRes(this, R.string.wrong_phone);
		} else {
			isLegal = true;
		}
		return isLegal;
	}

	/**
	 * 请求注册协议
	 */
	private void requestProtocol() {
		showProgressDialog("获取注册协议");
		// The progress dialog stays up until the ProtocolReonpseBean callback dismisses it.
		RequestManager.getInstance().request(2, ApiUrls.getRegisterProtocolUrl(), new BaseRequestBean(), ProtocolReonpseBean.class, this);
	}

	@Override
	protected void initData() {

	}

	@Override
	@SuppressLint("NewApi")
	protected void initViews() {
		// 90000 ms in 1000 ms ticks gives a 90-second countdown in one-second steps.
		countDownTimer = new RegisterCountDownTimer(RegisterActivity.this, 90000L, 1000L);
		titleView = (TextView) findViewById(R.id.tv_head_title);
		rightView = (TextView) findViewById(R.id.tv_head_right);
		rightView.setText("登录");
		titleView.setText("会员注册");
		phoneEdit = (EditText) findViewById(R.id.edt_regist_phone);
		authCodeEdit = (EditText) findViewById(R.id.edt_input_authcode);
		getCodeButton = (Button) findViewById(R.id.btn_achieve_authcode);
		registerButton = (Button) findViewById(R.id.btn_register_regist);
		backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		pwdEdit = (EditText) findViewById(R.id.edt_input_login_pwd);
		pwdAgainEdit = (EditText) findViewById(R.id.edt_input_login_pwd_again);
		phoneClearButton = (Button) findViewById(R.id.btn_rigest_phone_clear);
		pwdClearButton = (Button) findViewById(R.id.btn_regist_pwd_clear);
		pwdAgainClearButton = (Button) findViewById(R.id.btn_regist_pwd_again_clear);
		agreementView = (TextView) findViewById(R.id.tv_agreement);
		SpannableStringBuilder styledText = new SpannableStringBuilder("轻触\"注册\"按钮，即表示你同意《畅行客运注册服务协议》");
		// 协议名称标红
		styledText.setSpan(new ForegroundColorSpan(Color.RED), 16, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementView.setText(styledText);
		phoneEdit.addTextChangedListener(new RegisterTextWatcher(this));
		authCodeEdit.addTextChangedListener(new AuthCodeTextWatcher(this));
		pwdEdit.addTextChangedListener(new PwdTextWatcher(this));
		pwdAgainEdit.addTextChangedListener(new PwdAgainTextWatcher(this));
	}

	@Override
	protected void initExtras() {

	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		phoneClearButton.setOnClickListener(this);
		pwdClearButton.setOnClickListener(this);
		pwdAgainClearButton.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	/**
	 * 刷新注册按钮
	 */
	@SuppressLint("NewApi")
	public void refreshRegisterButton() {
		// Enables submit only when the number has a valid format, the code is exactly 6 characters
		// and both passwords are at least 6 (length > 5). A 5-character code such as "12345" keeps
		// it grey. Matching passwords is not checked here; validateInputs catches a mismatch on
		// submit.
		if (StringUtils.isMobileNumber(phoneEdit.getText().toString()) && authCodeEdit.getText().toString().length() == 6
				&& pwdEdit.getText().toString().length() > 5 && pwdAgainEdit.getText().toString().length() > 5) {
			registerButton.setEnabled(true);
			registerButton.setBackground(getResources().getDrawable(R.drawable.btn_red_bg));
		} else {
			registerButton.setEnabled(false);
			registerButton.setBackground(getResources().getDrawable(R.drawable.btn_grey_off_bg));
		}
	}

	/**
	 * 提交注册
	 */
	private void submitRegister() {
		// Values are copied into fields because the registration callback saves these same values
		// to AppPrefs once the server replies.
		mobile = phoneEdit.getText().toString();
		password = pwdEdit.getText().toString();
		verifyCode = authCodeEdit.getText().toString();
		passwordAgain = pwdAgainEdit.getText().toString();
		if (validateInputs(mobile, password, passwordAgain, verifyCode)) {
			doRegister();
		}
	}

	/**
	 * 执行注册
	 */
	private void doRegister() {
		showProgressDialog(getString(R.string.registing));
		RegisterRequstBean data = new RegisterRequstBean();
		data.mobile = mobile;
		data.password = password;
		data.verifyCode = verifyCode;
		// The reply arrives as a RegResponseBean event, which closes the progress dialog shown
		// above.
		RequestManager.getInstance().request(2, ApiUrls.getUserRegisterUrl(), data, RegResponseBean.class, this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields set in initViews, so those fields must
		// already be assigned.
		if (v == backLayout) {
			finish();
		} else if (v == rightView) {
			// Opens the login screen and closes this one, so going back skips registration.
			LoginActivity.launch(this);
			finish();
		} else if (v == getCodeButton) {
			checkPhone();
		} else if (v == registerButton) {
			submitRegister();
		} else if (v == phoneClearButton) {
			phoneEdit.setText("");
		} else if (v == pwdClearButton) {
			pwdEdit.setText("");
		} else if (v == pwdAgainClearButton) {
			pwdAgainEdit.setText("");
		} else if (v == agreementView) {
			requestProtocol();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Registering before any request is sent makes sure replies reach the callbacks below;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		// initViews must come before initListeners, which attaches click handlers to the views
		// looked up there.
		initViews();
		initData();
		initExtras();
		initListeners();
		setPageName("注册页面");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown from ticking against a destroyed screen.
		countDownTimer.cancel();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 注册接口的回调
	 * 
	 * @param rsb
	 */
	public void onEventMainThread(RegResponseBean rsb) {
		// EventBus delivers to every subscriber, so the currentClass test keeps only replies to
		// requests made by this activity class.
		if (rsb != null && getClass() == rsb.currentClass) {
			dismissProgressDialog();
			if (rsb.isSucess()) {
				// The user phone is set twice: first to the typed number, then at the later call
				// to the server's mobile, or to an empty string when that is null. The later value
				// wins.
				AppPrefs.getInstance().setUserPhone(mobile);
				AppPrefs.getInstance().setUserPwd(password);
				AppPrefs.getInstance().setVerifyCode(verifyCode);
				ToastUtils.showToastRes(this, R.string.regist_success);
				// Closes any open login screen, so finishing here does not return the user to it.
				ActivityManager.getInstance().finishActivity(LoginActivity.class);
				// 保存信息
				AppPrefs.getInstance().setUserAccount(mobile);
				AppPrefs.getInstance().setMId(rsb.mId);
				AppPrefs.getInstance().setProName(StringUtils.nullToEmpty(rsb.proName));
				AppPrefs.getInstance().setUserName(StringUtils.nullToEmpty(rsb.userName));
				AppPrefs.getInstance().setUserPhone(StringUtils.nullToEmpty(rsb.mobile));
				AppPrefs.getInstance().setCertNo(StringUtils.nullToEmpty(rsb.certNo));
				AppPrefs.getInstance().setIssetPwd("1");
				// The broadcast and the BoolStringHolder event tell other components that the
				// account changed. finish comes last, after all preferences are written.
				sendBroadcast(new Intent("com.rm.bus100.brand.update"));
				EventBus.getDefault().post(new BoolStringHolder(true));
				finish();
			} else {
				if (!StringUtils.isEmpty(rsb.error)) {
					ToastUtils.showToast(this, rsb.error);
				}
			}
		}
	}

	/**
	 * 获取验证码接口的回调
	 * 
	 * @param vrb
	 */
	public void onEventMainThread(VerifyCodeResponseBean vrb) {
		if (vrb != null && getClass() == vrb.currentClass) {
			dismissProgressDialog();
			if (!vrb.isSucess()) {
				// On failure the countdown stops and the button becomes clickable again with a
				// retry label. On success nothing changes, and the countdown keeps running until
				// it ends.
				countDownTimer.cancel();
				getCodeButton.setText("重新验证");
				getCodeButton.setEnabled(true);
				if (!StringUtils.isEmpty(vrb.error)) {
					ToastUtils.showToast(this, vrb.error);
				}
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestVerifyCode() {
		VerifyCodeRequestBean data = new VerifyCodeRequestBean();
		data.mobile = mobile;
		data.type = "2";
		RequestManager.getInstance().request(2, ApiUrls.getSendSmsUrl(), data, VerifyCodeResponseBean.class, this);
	}

	/**
	 * 点击获取验证码按钮，判断手机号格式并检查该手机号是否已经注册
	 * 如果已经注册提示用户已经注册的提示，未注册则请求接口获取验证码
	 */
	private void checkPhone() {
		// Storing the number in the field lets checkMobileRegistered and requestVerifyCode read it
		// without taking arguments.
		mobile = phoneEdit.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			ToastUtils.showToastRes(this, R.string.bad_phone);
		} else if (!StringUtils.isMobileNumber(mobile)) {
			ToastUtils.showToastRes(this, R.string.wrong_phone);
		} else {
			checkMobileRegistered();
		}
	}

	/**
	 * 检查手机号是否已注册
	 */
	private void checkMobileRegistered() {
		CheckMobileRequestBean data = new CheckMobileRequestBean();
		data.mobile = mobile;
		RequestManager.getInstance().request(2, ApiUrls.getCheckMobileUrl(), data, CheckMobileResponseBean.class, this);
	}

	public void onEventMainThread(CheckMobileResponseBean crb) {
		if (crb != null && getClass() == crb.currentClass) {
			dismissProgressDialog();
			if (crb.isSucess()) {
				if (crb.isRegisted()) {
					ToastUtils.showToastRes(this, R.string.registed_tip);// 已经注册
				} else {
					// The countdown starts before the SMS request is sent, so the button reacts at
					// once; the VerifyCodeResponseBean callback undoes this if sending fails.
					countDownTimer.start();
					requestVerifyCode();
				}
			} else {
				// 检查失败时仍然获取验证码
				countDownTimer.start();
				requestVerifyCode();
			}
		}
	}

	public void onEventMainThread(DeleteOrderResponseBean drb) {
		if (drb != null && getClass() != drb.currentClass) {

		}
	}

	public void onEventMainThread(ProtocolReonpseBean prb) {
		if (prb != null && getClass() == prb.currentClass) {
			dismissProgressDialog();
			if (prb.isSucess()) {
				// A successful reply with empty content shows no dialog at all.
				if (!StringUtils.isEmpty(prb.content)) {
					TicketDialogs.showBuyTicketInformDialog(this, "畅行客运注册服务协议", prb.content);
				}
			} else {
				// A failed reply with no error text fails silently, apart from the dialog being
				// dismissed.
				if (!StringUtils.isEmpty(prb.error)) {
					ToastUtils.showToast(this, prb.error);
				}
			}
		}
	}
}
