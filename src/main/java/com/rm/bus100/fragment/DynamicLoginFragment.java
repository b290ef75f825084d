/*
 * Runs a phone-and-SMS-code login that can chain up to three server calls. The get-code button
 * starts a 90-second countdown and requests an SMS; a failed send cancels the countdown and
 * re-enables the button. The login button sends the phone and code. Depending on the reply, the
 * fragment either sends an activation request (FastRegResponseBean) with a password built from the
 * phone, or goes straight to a password-state check, whose reply either finishes the host activity
 * or opens SetPasswordDialog. Each reply arrives as an EventBus event on the main thread and is
 * handled only when tagged with this class. The static flags pwdSetRequested and activateRequested
 * let each follow-up request go out at most once per login click.
 */
package com.rm.bus100.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.request.IsSetPwdRequestBean;
import com.rm.bus100.entity.request.LoginRequestBean;
import com.rm.bus100.entity.request.SetPwdRequestBean;
import com.rm.bus100.entity.request.VerifyCodeRequestBean;
import com.rm.bus100.entity.response.FastRegResponseBean;
import com.rm.bus100.entity.response.IsSetPwdResponseBean;
import com.rm.bus100.entity.response.LoginResponseBean;
import com.rm.bus100.entity.response.VerifyCodeResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.SetPasswordDialog;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

/**
 * 动态登陆 界面
 */
@SuppressLint("NewApi")
public class DynamicLoginFragment extends BaseFragment implements
		View.OnClickListener {

	private View rootView;

	/** 手机号输入框 */
	EditText phoneEdit;
	/** 登陆按钮 */
	Button loginButton;
	/** 验证码输入 */
	EditText codeEdit;
	/** 重新获取按钮 */
	Button obtainAgainButton;
	/** 清理输入框 */
	Button clearButton;
	/** 验证码倒计时 */
	private SendCodeCountDownTimer countDownTimer;

	// 最后登陆的手机号
	private String mobile;
	// 验证码
	private String verifyCode;
	/**
	 * Static, so shared by every instance of this fragment; set to 1 once a password-state check
	 * has been sent and reset to 0 on each login click.
	 */
	private static int pwdSetRequested = 0;
	/**
	 * Same scheme for the activation request, so repeated login replies send it at most once per
	 * click.
	 */
	private static int activateRequested = 0;

	private Dialog loadingDialog;
	/**
	 * Becomes 1 when SetPasswordDialog is opened and is never reset, so one instance opens the
	 * dialog at most once.
	 */
	int dialogShown = 0;

	/**
	 * Profile values from a successful login reply are held here and written to AppPrefs at once
	 * only when no activation is needed.
	 */
	private String userId = "", proName = "", userName = "", certNo = "";

	/**
	 * @explain 快速注册，以手机号后六位生成密码
	 */
	private void requestFastReg(String verifyCode, String phone2) {
		showProgress(getString(R.string.data_loading));
		SetPwdRequestBean bean = new SetPwdRequestBean();
		bean.mobile = phone2;
		// Takes the last six characters, so mobile "13800001234" (length 11) gives substring(5,
		// 11) = "001234", and the fixed suffix is then appended; the mobile must have at least six
		// characters.
		String test = phone2.substring(phone2.length() - 6, phone2.length());
		bean.password = test + "@84100";
		RequestManager.getInstance().request(2, ApiUrls.getUserActiveUrl(), bean,
				FastRegResponseBean.class, this);
	}

	private void tryFastReg(String mobile2) {
		// Sends only when loadingDialog is absent or not currently showing.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			requestFastReg("", mobile2);
		}
	}

	// 验证登陆输入
	private boolean checkInput(String phone, String verifyCode) {
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.showToastRes(getActivity(), R.string.bad_phone);
			return false;
		}
		if (!StringUtils.isMobileNumber(phone)) {
			ToastUtils.showToastRes(getActivity(), R.string.wrong_phone);
			return false;
		}
		// trim() needs a non-null code, which holds because callers pass getText().toString();
		// input made only of spaces counts as empty.
		if (StringUtils.isEmpty(verifyCode.trim())) {
			ToastUtils.showToastRes(getActivity(), R.string.null_verify);
			return false;
		}
		return true;
	}

	public static DynamicLoginFragment newInstance() {
		return new DynamicLoginFragment();
	}

	private void loginWithPassword(String id) {
		// Called with null from onLoginClicked, so the request carries the stored SMS code and no
		// password.
		showProgress("登录中...");
		LoginRequestBean bean = new LoginRequestBean();
		bean.loginName = mobile;
		bean.verifyCode = verifyCode;
		bean.password = id;
		RequestManager.getInstance().request(2, ApiUrls.getUserLoginUrl(), bean,
				LoginResponseBean.class, this);
	}

	private void initState() {

	}

	/**
	 * @explain 动态登陆 验证是否为初始密码
	 */
	private void requestIsSetPwd(String phone2) {
		showProgress(getString(R.string.data_loading));
		IsSetPwdRequestBean bean = new IsSetPwdRequestBean();
		bean.mobile = phone2;
		bean.terminalType = "1";
		RequestManager.getInstance().request(2, ApiUrls.getVerifyPassUrl(), bean,
				IsSetPwdResponseBean.class, this);
	}

	private void findViews() {
		// Counts 90,000 ms in 1,000 ms ticks, which gives 90 one-second ticks; it is created with
		// the view and cancelled only in onDestroy.
		countDownTimer = new SendCodeCountDownTimer(this, 90000L, 1000L);

		phoneEdit = (EditText) rootView.findViewById(R.id.edt_dynamic_login_phone);
		loginButton = (Button) rootView.findViewById(R.id.btn_dynamic_login);

		codeEdit = (EditText) rootView.findViewById(R.id.edt_set_pwd1);
		obtainAgainButton = (Button) rootView
				.findViewById(R.id.btn_obtain_again);
		clearButton = (Button) rootView.findViewById(R.id.btn_dynamic_clear);

		codeEdit.addTextChangedListener(new DynamicLoginCodeWatcher(this));
		phoneEdit.addTextChangedListener(new DynamicLoginResendWatcher(this));
	}

	private void setListeners() {
		loginButton.setOnClickListener(this);
		obtainAgainButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	/**
	 * @explain 登陆事件
	 */
	private void onLoginClicked() {
		// Both static flags are cleared so that this click's replies can send their follow-up
		// requests again.
		pwdSetRequested = 0;
		activateRequested = 0;
		mobile = phoneEdit.getText().toString();
		verifyCode = codeEdit.getText().toString();
		if (checkInput(mobile, verifyCode)) {
			loginWithPassword(null);
		}
	}

	private void onObtainCodeClicked() {
		mobile = phoneEdit.getText().toString();
		verifyCode = codeEdit.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			ToastUtils.showToastRes(getActivity(), R.string.bad_phone);
		} else if (!StringUtils.isMobileNumber(mobile)) {
			ToastUtils.showToastRes(getActivity(), R.string.wrong_phone);
		} else {
			// The countdown starts before the request is sent; a failed send cancels it in the
			// VerifyCodeResponseBean handler.
			countDownTimer.start();
			requestVerifyCode();
		}
	}

	private void requestVerifyCode() {
		VerifyCodeRequestBean bean = new VerifyCodeRequestBean();
		bean.mobile = mobile;
		bean.type = "1";
		RequestManager.getInstance().request(2, ApiUrls.getSendSmsUrl(), bean,
				VerifyCodeResponseBean.class, this);
	}

	/**
	 * @explain 无初始密码的情况下，登陆成功回调
	 */
	final void finishLogin() {
		// Does nothing once detached; otherwise it broadcasts the update action, sets RESULT_OK,
		// posts a true BoolStringHolder and closes the host activity.
		if (getActivity() != null) {
			getActivity().sendBroadcast(
					new Intent("com.rm.bus100.brand.update"));
			getActivity().setResult(Activity.RESULT_OK);
			EventBus.getDefault().post(new BoolStringHolder(true));
			getActivity().finish();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {// 登陆
			onLoginClicked();
		} else if (v == obtainAgainButton) { // 获取验证码
			onObtainCodeClicked();
		} else if (v == clearButton) {// 清楚
			phoneEdit.setText("");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Registered with each view, as onDestroyView unregisters; the root view is kept.
		EventBus.getDefault().register(this);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_dynamic_login, null);
			findViews();
			initState();
			setListeners();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer belongs to the fragment rather than the reused view, so it is cancelled only
		// when the fragment is destroyed.
		countDownTimer.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void onEventMainThread(FastRegResponseBean bean) {
		if (bean != null && getClass() == bean.currentClass) {
			// Progress is hidden first because requestIsSetPwd shows it again for the follow-up
			// call.
			hideProgress();
			if (bean.isSucess()) {
				// Skipped if the login reply already sent the password-state check for this click.
				if (pwdSetRequested == 0) {
					pwdSetRequested = 1;
					requestIsSetPwd(bean.mobile);
				}
				// Saves the profile from the activation reply, just as the non-activation login
				// path saves it from the login reply.
				AppPrefs.getInstance().setMId(bean.mId);
				AppPrefs.getInstance().setProName(
						StringUtils.nullToEmpty(bean.proName));
				AppPrefs.getInstance().setUserName(
						StringUtils.nullToEmpty(bean.userName));
				AppPrefs.getInstance().setUserPhone(
						StringUtils.nullToEmpty(bean.mobile));
				AppPrefs.getInstance().setCertNo(StringUtils.nullToEmpty(bean.certNo));
				AppPrefs.getInstance().setUserAccount(bean.mobile);

				if (!StringUtils.isEmpty(bean.logoPic)) {
					AppPrefs.getInstance().setPhotoUrl(bean.logoPic);
				}
			} else {
				if (!StringUtils.isEmpty(bean.error)) {
					ToastUtils.showToast(getActivity(), bean.error);
				}
			}
		}
	}

	public void onEventMainThread(IsSetPwdResponseBean bean) {
		if (bean != null && getClass() == bean.currentClass) {
			hideProgress();
			if (bean.isSucess()) {
				// flag must be non-null. Any value other than "1" records the password as set and
				// finishes the login, while "1" opens SetPasswordDialog once, with a
				// DynamicLoginSetPwdCallback bound to this fragment.
				if (!bean.flag.equals("1")) {
					AppPrefs.getInstance().setIssetPwd("1");
					finishLogin();
				} else if (dialogShown == 0) {
					dialogShown = 1;
					new SetPasswordDialog(getActivity(),
							new DynamicLoginSetPwdCallback(this));
				}
			} else {
				// A failed check clears the saved profile fields; the user account and photo URL
				// written earlier are left as they were.
				AppPrefs.getInstance().setMId("");
				AppPrefs.getInstance().setProName("");
				AppPrefs.getInstance().setUserName("");
				AppPrefs.getInstance().setUserPhone("");
				AppPrefs.getInstance().setCertNo("");
				if (!StringUtils.isEmpty(bean.error)) {
					ToastUtils.showToast(getActivity(), bean.error);
				}
			}
		}
	}

	/**
	 * @explain 动态登陆
	 */
	public void onEventMainThread(LoginResponseBean bean) {
		if (bean != null && getClass() == bean.currentClass) {
			hideProgress();
			if (bean.isSucess()) {
				// The profile goes into fields first; it reaches AppPrefs at once only on the
				// non-activation path, while the activation path saves it later from the
				// activation reply.
				userId = bean.mId;
				proName = StringUtils.nullToEmpty(bean.proName);
				userName = StringUtils.nullToEmpty(bean.userName);
				certNo = StringUtils.nullToEmpty(bean.certNo);
				AppPrefs.getInstance().setUserAccount(bean.mobile);
				if (!StringUtils.isEmpty(bean.logoPic)) {
					AppPrefs.getInstance().setPhotoUrl(bean.logoPic);
				}
				
				// When isActivate is true the reply leads to the activation request, at most once
				// per click because of activateRequested.
				if (bean.isActivate()) {
					if (activateRequested == 0) {
						activateRequested = 1;
						tryFastReg(bean.mobile);
					}
				} else {
					AppPrefs.getInstance().setMId(userId);
					AppPrefs.getInstance().setProName(proName);
					AppPrefs.getInstance().setUserName(userName);
					AppPrefs.getInstance().setUserPhone(bean.mobile);
					AppPrefs.getInstance().setCertNo(certNo);
					if (pwdSetRequested == 0) {
						pwdSetRequested = 1;
						requestIsSetPwd(bean.mobile);
					}
				}
			} else {
				// Even a failed login leads to activation when isActivate is true, using the
				// mobile captured at click time rather than the one in the reply.
				if (bean.isActivate()) {
					if (activateRequested == 0) {
						activateRequested = 1;
						tryFastReg(mobile);
					}
				} else {
					// Only a plain failure posts false; a failure with isActivate true goes on to
					// the activation request without posting.
					EventBus.getDefault().post(new BoolStringHolder(false));
					
					if (!StringUtils.isEmpty(bean.error)) {
						ToastUtils.showToast(getActivity(), bean.error);
					}
				}
			}
		}
	}

	/**
	 * @explain 动态登陆获取验证码
	 */
	public void onEventMainThread(VerifyCodeResponseBean bean) {
		if (bean != null && getClass() == bean.currentClass) {
			// Only failures are handled: the countdown stops and the button is relabelled, given
			// the active background and re-enabled; on success the countdown keeps running.
			if (!bean.isSucess()) {
				countDownTimer.cancel();
				obtainAgainButton.setText("重新验证");
				obtainAgainButton.setBackground(getResources().getDrawable(
						R.drawable.btn_yellow_on_bg));
				obtainAgainButton.setEnabled(true);
				if (!StringUtils.isEmpty(bean.error)) {
					ToastUtils.showToast(getActivity(), bean.error);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The label matches the one in onResume so the page end and start events pair up.
		TCAgent.onPageEnd(getActivity(), "动态登录");
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), "动态登录");
	}
}
