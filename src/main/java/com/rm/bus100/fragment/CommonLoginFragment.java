/*
 * Runs a phone-and-password login screen: the login button reads both fields, checks them locally,
 * then sends a login request whose reply arrives as a LoginResponseBean event on the main thread.
 * Replies tagged with another class are ignored, which keeps this screen apart from the dynamic
 * login fragment that listens for the same type. On success the profile is saved to AppPrefs, a
 * true BoolStringHolder is posted and the host activity finishes with RESULT_OK. On failure a
 * false holder is posted and the server error is toasted. The root view is inflated once and
 * reused whenever the view is recreated.
 */
package com.rm.bus100.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.activity.FindPwdActivity;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.request.LoginRequestBean;
import com.rm.bus100.entity.response.LoginResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

/**
 * 普通登陆 界面
 */
@SuppressLint("NewApi")
public class CommonLoginFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;

	EditText phoneEdit;
	EditText pwdEdit;

	Button loginButton;
	private TextView forgetPwdView;

	Button clearButton;
	// 密码显示隐藏
	private ImageView eyesButton;
	/**
	 * Tracks whether the password is shown as plain text; the eye button flips it and swaps the
	 * icon to match.
	 */
	private boolean pwdVisible = false;

	private String loginPhone;
	private String loginPwd;

	// 验证登陆输入
	private boolean checkInput(String phone, String loginPwd) {
		// Checks run in order and stop at the first failure, each with its own toast: empty phone,
		// bad phone format, then a password that is empty or shorter than six characters, so
		// "12345" fails with null_pwd.
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.showToastRes(getActivity(), R.string.bad_phone);
			return false;
		}
		if (!StringUtils.isMobileNumber(phone)) {
			ToastUtils.showToastRes(getActivity(), R.string.wrong_phone);
			return false;
		}
		if (StringUtils.isEmpty(loginPwd) || loginPwd.length() < 6) {
			ToastUtils.showToastRes(getActivity(), R.string.null_pwd);
			return false;
		}
		return true;
	}

	private void doLogin(String id) {
		// The progress dialog stays up until the reply handler for this class hides it.
		showProgress(getString(R.string.data_loading));

		LoginRequestBean bean = new LoginRequestBean();
		bean.loginName = loginPhone;
		// id is null when called from onLoginClicked, so the request carries the password and no
		// verification code.
		bean.verifyCode = id;
		bean.password = loginPwd;
		RequestManager.getInstance().request(2, ApiUrls.getUserLoginUrl(), bean,
				LoginResponseBean.class, this);
	}

	public static CommonLoginFragment newInstance() {
		return new CommonLoginFragment();
	}

	private void initState() {

	}

	private void setListeners() {
		forgetPwdView.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		clearButton.setOnClickListener(this);
		eyesButton.setOnClickListener(this);
	}

	private void initData() {

	}
	

	private void findViews() {
	
		phoneEdit = (EditText) rootView.findViewById(R.id.edt_login_phone);
		pwdEdit = (EditText) rootView.findViewById(R.id.edt_login_pwd);
		loginButton = (Button) rootView.findViewById(R.id.btn_login_login);
		forgetPwdView = (TextView) rootView.findViewById(R.id.tv_forget_pwd);

		clearButton = (Button) rootView.findViewById(R.id.btn_login_clear);
		eyesButton = (ImageView) rootView.findViewById(R.id.btn_login_pwd_eyes);

		phoneEdit.addTextChangedListener(new LoginTextWatcher(this));
		pwdEdit.addTextChangedListener(new CommonLoginTextWatcher(this));
	}

	private void onLoginClicked() {
		// Stored in fields so doLogin can build the request from them after validation passes.
		loginPhone = phoneEdit.getText().toString();
		loginPwd = pwdEdit.getText().toString();

		if (checkInput(loginPhone, loginPwd)) {
			doLogin(null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {// 登陆
			onLoginClicked();
		} else if (v == forgetPwdView) {// 忘记密码 验证手机号
			Intent findIntent = new Intent(getActivity(), FindPwdActivity.class);
			startActivity(findIntent);
		} else if (v == clearButton) {// 清楚
			phoneEdit.setText("");
		} else if (v == eyesButton) {// 密码显示隐藏
			if (!pwdVisible) {
				// Switching the input type moves the caret, so after each switch the selection is
				// put back after the last character.
				pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Editable text = pwdEdit.getText();
				Selection.setSelection(text, text.length());
				eyesButton.setBackground(getResources().getDrawable(R.drawable.eyes_yes));
				pwdVisible = true;
			} else {
				pwdVisible = false;
				pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Editable text = pwdEdit.getText();
				Selection.setSelection(text, text.length());
				eyesButton.setBackground(getResources().getDrawable(R.drawable.eyes_no));
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered each time a view is created because onDestroyView unregisters, even though
		// the root view itself is kept.
		EventBus.getDefault().register(this);
		if (rootView == null) {
			// Inflated without a parent and only once; later calls reuse the same view and its
			// listeners.
			rootView = inflater.inflate(R.layout.fragment_commom_login, null);
			findViews();
			initState();
			initData();
			setListeners();
		}

		// The cached root may still be attached to the previous container, and a view with a
		// parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		System.gc();
	}

	/**
	 * @explain 普通登陆接口
	 */
	public void onEventMainThread(LoginResponseBean bean) {
		// Only replies tagged with this class are handled; a LoginResponseBean meant for the
		// dynamic login fragment is skipped here.
		if (bean != null && getClass() == bean.currentClass) {
			hideProgress();
			if (bean.isSucess()) {
				AppPrefs.getInstance().setMId(bean.mId);
				AppPrefs.getInstance().setProName(
						StringUtils.nullToEmpty(bean.proName));
				AppPrefs.getInstance().setUserName(
						StringUtils.nullToEmpty(bean.userName));
				AppPrefs.getInstance().setUserPhone(
						StringUtils.nullToEmpty(bean.mobile));
				AppPrefs.getInstance().setCertNo(StringUtils.nullToEmpty(bean.certNo));
				AppPrefs.getInstance().setUserAccount(bean.mobile);
				// 是否初始化
				AppPrefs.getInstance().setIssetPwd("1");
				if (!StringUtils.isEmpty(bean.logoPic)) {
					AppPrefs.getInstance().setPhotoUrl(bean.logoPic);
				}
				if (getActivity() != null) {
					// Uses the same broadcast action that the dynamic login sends when it
					// finishes.
					getActivity().sendBroadcast(new Intent(
							"com.rm.bus100.brand.update"));					
				}
				// Listeners of BoolStringHolder learn the outcome: true here, false in the failure
				// branch.
				EventBus.getDefault().post(new BoolStringHolder(true));
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			} else {
				EventBus.getDefault().post(new BoolStringHolder(false));
				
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
		TCAgent.onPageEnd(getActivity(), "普通登录");
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), "普通登录");
	}
}
