/*
 * Modal dialog for setting a password for the phone number held by ConfigManager. Constructing it
 * registers it on EventBus, builds the view and shows it at once. Both fields must reach six
 * characters to enable the button, and a matching pair is sent as a modify-password request whose
 * response arrives through onEventMainThread. The outcome reaches ResultCallback at most once:
 * true on a successful response, and false when the dialog is closed or stopped; onStop also
 * unregisters from EventBus.
 */
package com.rm.bus100.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.ConfigManager;
import com.rm.bus100.entity.request.LoginRequestBean;
import com.rm.bus100.entity.request.ModifyPwdRequestBean;
import com.rm.bus100.entity.request.VerifyCodeRequestBean;
import com.rm.bus100.entity.response.FastRegResponseBean;
import com.rm.bus100.entity.response.LoginResponseBean;
import com.rm.bus100.entity.response.VerifyCodeResponseBean;
import com.rm.bus100.callback.ResultCallback;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

/**
 * 设置密码
 * 
 */
@SuppressLint("NewApi")
public class SetThePasswordDialog extends Dialog implements View.OnClickListener {

	/**
	 * 设置按钮
	 */
	private Button mSetBtn;

	/**
	 * 手机号
	 */
	private TextView mPhone;

	/**
	 * 验证码
	 */
	private String verifyCode;

	private Context mContext;

	/**
	 * 加载动画
	 */
	private LoadingDialog mProgressDialog = null;

	/**
	 * 登录名
	 */
	private String loginName;

	/**
     * 接口回调
     */
    private ResultCallback callBack;

	/**
	 * 是否已回调结果
	 */
	private boolean resultSent = false;

	/**
	 * The first outcome wins. After a success, dismiss leads to onStop calling
	 * reportResult(false), and resultSent drops that later call.
	 */
	private void reportResult(boolean result) {
		if (resultSent) {
			return;
		}
		resultSent = true;
		callBack.onResult(result);
	}

	public SetThePasswordDialog(Context context,ResultCallback callBack) {

		super(context, R.style.dialogHint);
		this.callBack = callBack;
		// Unregistered only in onStop; without this registration onEventMainThread never receives
		// the response.
		EventBus.getDefault().register(this);
		this.mContext = context;
		init();
	}

	private ImageView iv_close;

	private EditText edt_set_pwd1,edt_set_pwd2;
	private void init() {
		setCancelable(false);

		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_password, null);
		setContentView(view);

		mPhone = (TextView) view.findViewById(R.id.tv_setpwd__phone);

		mPhone.setText(ConfigManager.instance().getUserPhone());
		iv_close = (ImageView) view.findViewById(R.id.iv_close);

		mSetBtn = (Button) view.findViewById(R.id.btn_dynamic_login);
		
		edt_set_pwd1 = (EditText) view.findViewById(R.id.edt_set_pwd1);
		edt_set_pwd2 = (EditText) view.findViewById(R.id.edt_set_pwd2);
		
		edt_set_pwd1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A length above 5 means at least six characters in both fields. For example,
				// lengths 6 and 5 keep the button disabled with the grey background.
				if(edt_set_pwd1.getText().length()>5 && edt_set_pwd2.getText().length()>5){
					mSetBtn.setEnabled(true);
					mSetBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg));
				}else{
					mSetBtn.setEnabled(false);
					mSetBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
				}
					
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		edt_set_pwd2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same check as the first field's watcher, so editing either field updates the
				// button.
				if(edt_set_pwd1.getText().length()>5 && edt_set_pwd2.getText().length()>5){
					mSetBtn.setEnabled(true);
					mSetBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg));
				}else{
					mSetBtn.setEnabled(false);
					mSetBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
				}
					
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		mSetBtn.setOnClickListener(this);
		iv_close.setOnClickListener(this);

		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// 设置宽度
		lp.width = DeviceUtils.getScreenWidth(mContext) * 7 / 8;
		mWindow.setAttributes(lp);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);

		// Because this comes after setCancelable(false), the platform makes the dialog cancelable
		// again, so an outside tap cancels it and onStop reports false.
		setCanceledOnTouchOutside(true);
		// The dialog shows itself at the end of construction; callers do not call show().
		show();
	}

	@Override
	public void onClick(View v) {
		if (v == mSetBtn) {
			// Mismatched fields only show a toast and keep the dialog open, and no request is
			// sent.
			if(!(edt_set_pwd1.getText().toString().equals(edt_set_pwd2.getText().toString()))){
				ToastUtils.showToast(getContext(), "两次输入密码不一致，请重新填写");
			}else{
				setPwd(mPhone.getText().toString(), edt_set_pwd1.getText().toString());
			}
		} else if (v == iv_close) {
			// cancel() ends in onStop, which already reports false, so the guard in reportResult
			// ignores this call.
			cancel();
            reportResult(false);

		}
	}

	/**
	 * 请求登录
	 * 
	 * @param password
	 *            登陆密码
	 */
	private void requestLogin(String password) {
		showProgressDialog("登录中");
		LoginRequestBean bean = new LoginRequestBean();
		bean.loginName = loginName;
		bean.verifyCode = verifyCode;
		bean.password = password;
		RequestManager.getInstance().request(2, ApiUrls.getUserLoginUrl(),
				bean, LoginResponseBean.class, this);
	}

	private void showProgressDialog(String msg) {
		// Reuses an existing loading dialog. hideProgressDialog nulls the field, so the next call
		// builds a fresh one.
		if (mProgressDialog == null) {
			mProgressDialog = LoadingDialog.createLoading(mContext, false);
		}
		mProgressDialog.setTitle("");
		mProgressDialog.setLoadingMessage(msg);
		mProgressDialog.show();
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 获取验证码
	 */
	private void obtainAuthcode() {
		loginName = mPhone.getText().toString();
		verifyCode = edt_set_pwd1.getText().toString();
		if (StringUtils.isEmpty(loginName)) {
			ToastUtils.showToastRes(mContext, R.string.bad_phone);
		} else if (!StringUtils.isMobileNumber(loginName)) {
			ToastUtils.showToastRes(mContext, R.string.wrong_phone);
		} else {
			requestVerifyCode();
		}
	}

	/**
	 * 请求验证码
	 */
	private void requestVerifyCode() {
		VerifyCodeRequestBean bean = new VerifyCodeRequestBean();
		bean.mobile = loginName;
		bean.type = "1";
		RequestManager.getInstance().request(2,
				ApiUrls.getSendSmsUrl(), bean, VerifyCodeResponseBean.class, this);
	}

	/**
	 * 请求登录 验证手机号、密码、登录
	 * 
	 * @param loginName
	 *            手机号
	 * @param password
	 *            密码
	 */
	private boolean checkUserPhoneAndPwd(String loginName, String password) {
		// Shows a toast and returns false for the first failing check, in order: empty phone,
		// non-mobile phone, then a password that is blank after trimming.
		if (StringUtils.isEmpty(loginName)) {
			ToastUtils.showToastRes(mContext, R.string.bad_phone);
			return false;
		} else if (!StringUtils.isMobileNumber(loginName)) {
			ToastUtils.showToastRes(mContext, R.string.wrong_phone);
			return false;
		}

		if (StringUtils.isEmpty(password.trim())) {
			ToastUtils.showToastRes(mContext, R.string.null_verify);
			return false;
		}

		return true;
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		reportResult(false);
	}

	private void setPwd(String phone , String pwd){
		showProgressDialog(mContext.getString(R.string.data_loading));
		ModifyPwdRequestBean bean = new ModifyPwdRequestBean();
		// The current password is taken as the last six characters of the phone plus a fixed
		// suffix, so a number ending in 654321 yields 654321 followed by that suffix. The phone
		// needs at least six characters or substring throws.
		bean.oldPassword = phone.substring(phone.length()-6, phone.length())+"@84100";
		bean.newPassword = pwd;
		bean.mId = ConfigManager.instance().getMId();
		// The response is delivered as a FastRegResponseBean to onEventMainThread rather than
		// returned here.
		RequestManager.getInstance().request(2, ApiUrls.getModifyPasswordUrl(),
				bean, FastRegResponseBean.class, this);
	}

	public void onEventMainThread(FastRegResponseBean  event) {
		// Events whose currentClass is not this dialog's class are ignored, so FastRegResponseBean
		// responses for other screens don't close it.
		if (event == null || SetThePasswordDialog.this.getClass() != event.currentClass) {
			return;
		}
		hideProgressDialog();
		if (event.isSucess()) {
            reportResult(true);
			dismiss();
		} else {
			// On failure the dialog stays open so the user can retry, and the server's error is
			// shown only when it is non-empty.
			if (!StringUtils.isEmpty(event.error))
				ToastUtils.showToast(mContext, event.error);

		}
	}
}
