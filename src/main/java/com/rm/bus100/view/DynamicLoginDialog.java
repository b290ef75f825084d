/*
 * Shows a centered dialog where the user types a mobile number, asks for an SMS code and logs in
 * with it. The constructor inflates the layout and shows the dialog at once. Requests go through
 * RequestManager with this dialog passed along. Answers come back as EventBus events on the main
 * thread, and each handler acts only when the event's currentClass matches this class. A plain
 * successful login stores the profile in ConfigManager, broadcasts an update, posts a
 * UserChangeEvent and dismisses. An activation answer instead sends a set-password request with a
 * random password, and that answer finishes the same way.
 */
package com.rm.bus100.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rm.bus100.R;
import com.rm.bus100.app.ConfigManager;
import com.rm.bus100.entity.request.LoginRequestBean;
import com.rm.bus100.entity.request.SetPwdRequestBean;
import com.rm.bus100.entity.request.VerifyCodeRequestBean;
import com.rm.bus100.entity.response.FastRegResponseBean;
import com.rm.bus100.entity.response.LoginResponseBean;
import com.rm.bus100.entity.response.VerifyCodeResponseBean;
import com.rm.bus100.eventbus.UserChangeEvent;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.http.RequestManager;

import java.security.SecureRandom;

import de.greenrobot.event.EventBus;

/**
 * 快速注册弹窗
 */
@SuppressLint("NewApi")
public class DynamicLoginDialog extends Dialog implements View.OnClickListener {
    private String fromPage; //来自哪个页面注册的

    private Context mContext;
    TimeCountdynamicLogin time; // 计时器

    private EditText mPhoneDynamicEt; // 手机号码输入框
    private EditText mAuthCodeEt; // 验证码
    private Button mLoginDynamicBtn; // 登录按钮
    private Button mGetAgainBtn; // 获取验证码
    private ImageView iv_dialog_guanbi; //关闭按钮
    private Button mDynamicPhoneBtn; // 清除手机号码按钮

    /**
     * Profile values copied from a successful login answer; they reach ConfigManager only on the
     * non-activation path.
     */
    private String mId = "";
    private String mProName = "";
    private String mUserName = "";
    private String mMobile = "";
    private String mCertNo = "";

    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog, so each
     * loading phase after a hide gets a new LoadingDialog.
     */
    private LoadingDialog mProgressDialog = null;

    /**
     * Shared source of the random digits used by randomDigits for the generated password.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * verifyCode and loginName are re-read from the inputs on every login or code request, and
     * loginName is saved as the user account when an answer succeeds.
     */
    private String verifyCode;
    private String loginName;
    private String mobile;

    public DynamicLoginDialog(Context cntext) {
        super(cntext, R.style.dialogHint2);
        // This registration pairs with the unregister in onStop, so the onEventMainThread handlers
        // below receive events only in between.
        EventBus.getDefault().register(this);
        mContext = cntext;
        init();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

    }

    public void setFrom(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Finds the views, attaches the watchers and click listeners, then ends by calling show(), so
     * constructing the dialog also displays it.
     */
    private void init() {
        this.setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_dynamic_login, null);
        this.setContentView(view);
        // 90 000 ms in 1 000 ms ticks, so the resend button stays locked for up to 90 seconds after
        // each request; a failed answer unlocks it early.
        time = new TimeCountdynamicLogin(90000, 1000);
        mPhoneDynamicEt = (EditText) view.findViewById(R.id.edt_dynamic_login_phone);
        mLoginDynamicBtn = (Button) view.findViewById(R.id.btn_dynamic_login);
        mAuthCodeEt = (EditText) view.findViewById(R.id.edt_dynamic_pwd);
        mGetAgainBtn = (Button) view.findViewById(R.id.btn_obtain_again);
        iv_dialog_guanbi = (ImageView) view.findViewById(R.id.iv_dialog_guanbi);
        mDynamicPhoneBtn = (Button) view.findViewById(R.id.btn_dynamic_clear);

        mAuthCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The login button turns on only when the phone passes isMobileNumber and the code
                // has exactly 6 characters; a 5-character code keeps it grey. This runs only on
                // edits to the code field, so editing the phone afterwards does not re-evaluate
                // it.
                if (StringUtils.isMobileNumber(mPhoneDynamicEt.getText().toString())
                        && mAuthCodeEt.getText().length() == 6) {
                    mLoginDynamicBtn.setEnabled(true);
                    mLoginDynamicBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg));
                } else {
                    mLoginDynamicBtn.setEnabled(false);
                    mLoginDynamicBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mPhoneDynamicEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible for any non-empty text and hidden again once the
                // field is emptied.
                mDynamicPhoneBtn.setVisibility(View.VISIBLE);
                if (s.length() == 0) {
                    mDynamicPhoneBtn.setVisibility(View.INVISIBLE);
                }
                // Only the resend button's background changes here; its enabled state belongs to
                // the countdown, and obtainAuthcode rechecks the number on click.
                if (StringUtils.isMobileNumber(mPhoneDynamicEt.getText().toString())) {
                    mGetAgainBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
                } else {
                    mGetAgainBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // All four views share onClick, which tells them apart by reference.
        mLoginDynamicBtn.setOnClickListener(this);
        mGetAgainBtn.setOnClickListener(this);
        mDynamicPhoneBtn.setOnClickListener(this);
        iv_dialog_guanbi.setOnClickListener(this);
        this.setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    public void onClick(View view) {
        if (view == mLoginDynamicBtn) {
            login();
        } else if (view == mGetAgainBtn) {
            obtainAuthcode();
        } else if (view == mDynamicPhoneBtn) {
            mPhoneDynamicEt.setText("");
        }
        // This is a separate if rather than part of the chain above; the close icon cancels the
        // dialog.
        if (view == iv_dialog_guanbi) {
            this.cancel();
        }
    }

    /**
     * 登录
     */
    private void login() {
        loginName = mPhoneDynamicEt.getText().toString();
        verifyCode = mAuthCodeEt.getText().toString();
        // The request carries a null password alongside the phone number and code.
        String password = null;

        // On a failed check a toast has already been shown, and nothing is sent.
        if (checkUserPhoneAndPwd(loginName, verifyCode)) {
            requestLogin(password);
        }
    }

    private void requestLogin(String password) {
        showProgressDialog("登录中");
        LoginRequestBean loginBean = new LoginRequestBean();
        loginBean.loginName = loginName;
        loginBean.verifyCode = verifyCode;
        loginBean.password = password;
        // The answer is handled by the LoginResponseBean event handler below, which accepts it
        // only when its currentClass equals this class.
        RequestManager.getInstance().request(2, ApiUrls.getUserLoginUrl(), loginBean, LoginResponseBean.class, this);
    }

    /**
     * Reuses the loading dialog if one exists, otherwise creates one, and replaces the message
     * each time.
     */
    private void showProgressDialog(String content) {
        if (mProgressDialog == null) {
            mProgressDialog = LoadingDialog.createLoading(mContext,false);
        }
        mProgressDialog.setTitle("");
        mProgressDialog.setLoadingMessage(content);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no loading dialog exists; nulling it forces the next showProgressDialog to
     * build a new one.
     */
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
        loginName = mPhoneDynamicEt.getText().toString();
        verifyCode = mAuthCodeEt.getText().toString();

        // An empty number and a malformed number get different toasts; only a valid number starts
        // the countdown and sends the request.
        if (StringUtils.isEmpty(loginName)) {
            ToastUtils.showToastRes(mContext, R.string.bad_phone);

        } else if (!StringUtils.isMobileNumber(loginName)) {
            ToastUtils.showToastRes(mContext, R.string.wrong_phone);
        } else {

            // The countdown starts before the request is sent; a failed answer unlocks resend
            // early.
            time.start();
            requestVerifyCode();
        }
    }

    //请求验证码
    private void requestVerifyCode() {
        VerifyCodeRequestBean bean = new VerifyCodeRequestBean();
        bean.mobile = loginName;
        bean.type = "1";
        RequestManager.getInstance().request(2, ApiUrls.getSendSmsUrl(), bean, VerifyCodeResponseBean.class, this);
    }

    /**
     * Checks in order an empty phone, a malformed phone, then a code that is blank after trimming;
     * the first failure shows its toast and returns false. pwd must not be null, because trim is
     * called on it.
     */
    private boolean checkUserPhoneAndPwd(String name, String pwd) {
        // 手机号码为空，提示输入用户名
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToastRes(mContext, R.string.bad_phone);

            return false;
        } else if (!StringUtils.isMobileNumber(name)) {
            ToastUtils.showToastRes(mContext, R.string.wrong_phone);
            return false;
        } else if (StringUtils.isEmpty(pwd.trim())) {
            ToastUtils.showToastRes(mContext, R.string.null_verify);
            return false;
        }
        return true;
    }

    /**
     * Undoes the constructor's EventBus registration and stops the countdown, so no further ticks
     * or events touch the views.
     */
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        time.cancel();
    }


    /**
     * 快速注册用户自动设置密码
     */

    private void requestSetPwd(String code, String mobile) {
        showProgressDialog(mContext.getString(R.string.data_loading));
        SetPwdRequestBean pwdBean = new SetPwdRequestBean();
        pwdBean.mobile = mobile;
        pwdBean.password = randomDigits(6) + "@" + randomDigits(5);
        RequestManager.getInstance().request(2, ApiUrls.getUserActiveUrl(), pwdBean, FastRegResponseBean.class, this);
    }

    /**
     * Appends length digits, each from 0 to 9. They are appended as characters, so leading zeros
     * are kept: length 3 can give "007".
     */
    private static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Handles the set-password answer. On success it saves the photo, the typed phone as account
     * and the returned profile, then notifies by broadcast and EventBus and dismisses. On failure
     * it shows the server error, if any, and leaves the dialog open.
     */
    public void onEventMainThread(FastRegResponseBean event) {
        // Events of this type posted for another class are ignored by this check.
        if (event != null && this.getClass() == event.currentClass) {
            hideProgressDialog();
            if (event.isSucess()) {
                if (!StringUtils.isEmpty(event.logoPic)) {
                    ConfigManager.instance().setPhotoUrl(event.logoPic);
                }
                ConfigManager.instance().setUserAccount(loginName);
                ConfigManager.instance().setMId(event.mId);
                ConfigManager.instance().setProName(StringUtils.nullToEmpty(event.proName));
                ConfigManager.instance().setUserName(StringUtils.nullToEmpty(event.userName));
                ConfigManager.instance().setUserPhone(StringUtils.nullToEmpty(event.mobile));
                ConfigManager.instance().setCertNo(StringUtils.nullToEmpty(event.certNo));

                mContext.sendBroadcast(new Intent("com.rm.bus100.brand.update"));
                EventBus.getDefault().post(new UserChangeEvent(true, fromPage));

                dismiss();
            } else {
                if (!StringUtils.isEmpty(event.error)) {
                    ToastUtils.showToast(mContext, event.error);
                }
            }
        }
    }

    /**
     * Only failures are acted on; a successful send leaves the countdown running.
     */
    public void onEventMainThread(VerifyCodeResponseBean event) {
        if (event != null && this.getClass() == event.currentClass) {
            if (!event.isSucess()) {
                // cancel() by itself does not run onFinish, so it is called by hand to unlock the
                // resend button at once.
                time.cancel();
                time.onFinish();
                if (!StringUtils.isEmpty(event.error)) {
                    ToastUtils.showToast(mContext, event.error);
                }
            }
        }
    }

    /**
     * 登录
     */
    public void onEventMainThread(LoginResponseBean event) {
        if (event != null && this.getClass() == event.currentClass) {
            hideProgressDialog();
            if (event.isSucess()) {
                // The account is saved first in every success case, while the rest of the profile
                // waits in fields until the path is known.
                ConfigManager.instance().setUserAccount(loginName);
                mId = event.mId;
                mProName = StringUtils.nullToEmpty(event.proName);
                mUserName = StringUtils.nullToEmpty(event.userName);
                mMobile = StringUtils.nullToEmpty(event.mobile);
                mCertNo = StringUtils.nullToEmpty(event.certNo);

                if (!StringUtils.isEmpty(event.logoPic)) {
                    ConfigManager.instance().setPhotoUrl(event.logoPic);
                }

                if (event.isActivate()) {
                    setUserPwd(event.mobile);
                    ConfigManager.instance().setIssetpwd("0"); //走激活流程 isSetpwd等于0
                } else {
                    ConfigManager.instance().setMId(mId);
                    ConfigManager.instance().setProName(mProName);
                    ConfigManager.instance().setUserName(mUserName);
                    ConfigManager.instance().setUserPhone(mMobile);
                    ConfigManager.instance().setCertNo(mCertNo);

                    mContext.sendBroadcast(new Intent("com.rm.bus100.brand.update"));
                    EventBus.getDefault().post(new UserChangeEvent(true, fromPage));

                    dismiss();
                }
            } else {
                if (event.isActivate()) {
                    // Unlike the success branch, this activation path leaves the isSetpwd flag
                    // unchanged.
                    setUserPwd(event.mobile);
                } else {
                    EventBus.getDefault().post(new UserChangeEvent(false));
                    if (!StringUtils.isEmpty(event.error)) {
                        ToastUtils.showToast(mContext, event.error);
                    }
                }
            }
        }
    }

    /**
     * Starts the password-setup request with an empty code; its answer completes the login in the
     * FastRegResponseBean handler.
     */
    private void setUserPwd(String mobile) {
        this.requestSetPwd("", mobile);
    }


    /**
     * Drives the resend button during the lock period, running onTick every second until onFinish.
     */
    class TimeCountdynamicLogin extends CountDownTimer {

        public TimeCountdynamicLogin(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetAgainBtn.setEnabled(false);
            mGetAgainBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
            // Integer division truncates, so 89 999 ms left shows 89.
            mGetAgainBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Runs when the 90 s are up, or early when the code request fails, and unlocks resending.
            mGetAgainBtn.setText("重新验证");
            mGetAgainBtn.setEnabled(true);
            mGetAgainBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_yellow_on_bg));
        }
    }
}
