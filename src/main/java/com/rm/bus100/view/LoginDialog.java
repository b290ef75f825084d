/*
 * Phone login dialog: the user requests an SMS code for a mobile number, then logs in with the
 * number and the code. Requests go through RequestManager, and the answers arrive as EventBus
 * events handled by the onEventMainThread overloads. A successful login writes the user data to
 * AppPrefs, sends a broadcast, posts a BoolStringHolder carrying redirectAction, and dismisses the
 * dialog. When the login answer reports isActivate, a fast registration runs first, and its answer
 * completes the login the same way. The dialog registers with EventBus in its constructor and
 * unregisters in onStop.
 */
package com.rm.bus100.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.request.LoginRequestBean;
import com.rm.bus100.entity.request.SetPwdRequestBean;
import com.rm.bus100.entity.request.VerifyCodeRequestBean;
import com.rm.bus100.entity.response.FastRegResponseBean;
import com.rm.bus100.entity.response.LoginResponseBean;
import com.rm.bus100.entity.response.VerifyCodeResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;

import java.security.SecureRandom;

import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public class LoginDialog extends Dialog implements View.OnClickListener{

    /**
     * Created in initViews with a 90000 ms total and a 1000 ms tick, which gives 90 ticks. It is
     * started on each code request.
     */
    SmsCountDownTimer countDownTimer;


    Context context;

    EditText phoneInput, passwordInput;
    Button sendCodeButton,obtainAgainButton,clearButton;
    private ImageView closeIcon;
    private String phone;
    /**
     * Holds the text of passwordInput; login sends it as verifyCode, not as password.
     */
    private String password;

    private String loginName;
    /**
     * Carried in the BoolStringHolder posted on a successful login; null unless setRedirectAction
     * was called.
     */
    private String redirectAction;

    //登录返回的用户信息
    private String memberId = "";
    private String proName = "";
    private String userName = "";
    private String mobileNo = "";
    private String certNo = "";
    private LoadingDialog progressDialog = null;

    /**
     * Alphabet for randomChars: 26 upper-case letters, 26 lower-case letters and 10 digits, 62
     * characters in all.
     */
    private static final String PASSWORD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Each generated character comes from nextInt(62), so every character of the alphabet is
     * equally likely.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public LoginDialog(Context context) {
        super(context, R.style.dialogHint2);
        // Registration happens before the views are built; from here on, every response event of
        // the handled types reaches this instance until onStop.
        EventBus.getDefault().register(this);
        this.context = context;
        // initViews already calls show(), so the dialog is on screen before the gravity below is
        // applied.
        initViews();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void initViews() {
        setCancelable(false);
        final View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_dynamic_login, null);
        setContentView(contentView);
        // The timer is given this dialog; 90000 ms divided into 1000 ms ticks gives 90 ticks.
        countDownTimer = new SmsCountDownTimer(this,90000L,1000L);
        phoneInput = (EditText) contentView.findViewById(R.id.edt_dynamic_login_phone);
        sendCodeButton = (Button) contentView.findViewById(R.id.btn_dynamic_login);
        passwordInput = (EditText) contentView.findViewById(R.id.edt_dynamic_pwd);
        obtainAgainButton = (Button) contentView.findViewById(R.id.btn_obtain_again);
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_dialog_guanbi);
        clearButton = (Button) contentView.findViewById(R.id.btn_dynamic_clear);

        // LoginTextWatcher watches the code field and turns sendCodeButton on only for a valid
        // phone number together with a 6-character code.
        passwordInput.addTextChangedListener(new LoginTextWatcher(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));


        // 点击事件.

        sendCodeButton.setOnClickListener(this);
        // All four clickable views share this dialog's onClick, which tells them apart by
        // identity.
        obtainAgainButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        this.setCanceledOnTouchOutside(true);
        // show() runs last, after every listener is attached.
        show();
    }


    /**
     * The checks run in order and only the first problem gets a toast: empty phone, malformed
     * phone, then a blank code after trim. Example: phone "" shows bad_phone and returns false
     * without looking at the code.
     */
    private boolean validateInput(String phone, String password) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(this.context, R.string.bad_phone);
        } else if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToastRes(this.context, R.string.wrong_phone);
        } else if (StringUtils.isEmpty(password.trim())) {
            ToastUtils.showToastRes(this.context, R.string.null_verify);
        } else {
            return true;
        }
        return false;
    }

    private void onLoginClick() {
        // Both inputs are saved into fields, because the response handlers later reuse this.phone
        // as the stored account.
        phone = phoneInput.getText().toString();
        password = passwordInput.getText().toString();
        if (validateInput(phone, password)) {
            // The parameter of login shadows the field. The request therefore sends the typed code
            // as verifyCode and null as password.
            login(null);
        }
    }

    private void login(String password) {
        // The progress dialog shown here is closed by the LoginResponseBean handler.
        showProgress("登录中");
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.loginName = this.phone;
        requestBean.verifyCode = this.password;
        requestBean.password = password;

        // The answer comes back asynchronously as a LoginResponseBean event, handled by the
        // matching onEventMainThread.
        RequestManager.getInstance().request(2, ApiUrls.getUserLoginUrl(), requestBean, LoginResponseBean.class, this);

    }

    //快捷注册
    private void fastRegister(String userName,String mobile){
        // The userName parameter is not read; only the mobile number goes into the request.
        showProgress(context.getString(R.string.data_loading));
        SetPwdRequestBean requestBean=new SetPwdRequestBean();
        requestBean.mobile=mobile;
        // The password is six random characters from PASSWORD_CHARS followed by a fixed suffix,
        // e.g. "aB3x9Q" plus that suffix. It is not stored or shown anywhere in this class.
        requestBean.password = randomChars(6)+"@84100";
        RequestManager.getInstance().request(2, ApiUrls.getUserActiveUrl(), requestBean, FastRegResponseBean.class,
                this);
    }

    /**
     * Returns exactly length characters; a length of 0 gives "".
     */
    private static String randomChars(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The field is cleared so that the next showProgress creates a fresh LoadingDialog.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * An existing progress dialog is reused. createLoading(context, false) yields a cancelable
     * one, because LoadingDialog negates that flag.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.createLoading(this.context, false);
        }
        progressDialog.setTitle("");
        progressDialog.setLoadingMessage(message);
        progressDialog.show();

    }

    /**
     * Unlike onLoginClick, this path checks only the phone; the code field is read but not
     * validated.
     */
    private void onSendCodeClick() {
        phone = phoneInput.getText().toString();
        password = passwordInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(this.context, R.string.bad_phone);
        } else if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToastRes(this.context, R.string.wrong_phone);
        } else {
            // The countdown starts before the request is sent; a failed answer unlocks resend early.
            countDownTimer.start();
            // The result arrives as a VerifyCodeResponseBean event, handled further down.
            requestVerifyCode();
        }
    }

    //快捷登陆
    private void loginWithMobile(String phone) {
        // Goes straight to fast registration with an empty user name.
        fastRegister("",phone);
    }

    private void requestVerifyCode() {
        VerifyCodeRequestBean requestBean = new VerifyCodeRequestBean();
        requestBean.mobile = phone;
        requestBean.type = "1";

        RequestManager.getInstance().request(2, ApiUrls.getSendSmsUrl(), requestBean, VerifyCodeResponseBean.class, this);
    }

    /**
     * 设置登录成功后随事件一并发出的动作标识.
     *
     * @param redrectAction 动作标识.
     */
    public void setRedirectAction(String redrectAction) {
        // The value is stored as given and sent out only with the success event.
        this.redirectAction = redrectAction;
    }

    @Override
    public void onClick(View v) {
        // Roles follow the actions triggered: sendCodeButton starts the login, obtainAgainButton
        // requests an SMS code, and clearButton empties only the phone field.
        if (v == sendCodeButton) {
            onLoginClick();
        } else if (v == obtainAgainButton){
            onSendCodeClick();
        }else if (v == clearButton){
            phoneInput.setText("");
        }
        // This is a separate if rather than else-if, so the close icon is checked on its own;
        // cancel() closes the dialog.
        if(v == closeIcon){
            this.cancel();
        }
    }

    public void onEventMainThread(FastRegResponseBean testResponseBean) {
        final Class currentCls = this.getClass();
        // Each event carries the class that issued the request; answers from other classes are
        // ignored, and the progress dialog stays as it is.
        if (testResponseBean != null && currentCls == testResponseBean.currentClass) {
            this.dismissProgress();
            if (testResponseBean.isSucess()) {
                if (!StringUtils.isEmpty(testResponseBean.logoPic)) {
                    AppPrefs.getInstance().setPhotoUrl(testResponseBean.logoPic);
                }
                // The account is saved as the phone typed in this dialog, while the response's
                // mobile goes to setUserPhone.
                AppPrefs.getInstance().setUserAccount(this.phone);
                AppPrefs.getInstance().setMId(testResponseBean.mId);
                AppPrefs.getInstance().setProName(StringUtils.nullToEmpty(testResponseBean.proName));
                AppPrefs.getInstance().setUserName(StringUtils.nullToEmpty(testResponseBean.userName));
                AppPrefs.getInstance().setUserPhone(StringUtils.nullToEmpty(testResponseBean.mobile));
                AppPrefs.getInstance().setCertNo(StringUtils.nullToEmpty(testResponseBean.certNo));
                // The broadcast goes out only after all prefs above are written.
                context.sendBroadcast(new Intent(
                        "com.rm.bus100.brand.update"));

                // redirectAction is sent with the success event, then the dialog closes.
                EventBus.getDefault().post(new BoolStringHolder(true, this.redirectAction));
                this.dismiss();
            } else {
                // 不成功，但有错误信息
                if (!StringUtils.isEmpty(testResponseBean.error)) {
                    ToastUtils.showToast(context, testResponseBean.error);
                }
            }
        }
    }

    public void onEventMainThread(LoginResponseBean loginResponseBean) {
        final Class currentCls = this.getClass();
        if (loginResponseBean != null && currentCls == loginResponseBean.currentClass) {
            dismissProgress();
            if (loginResponseBean.isSucess()) {
                AppPrefs.getInstance().setUserAccount(this.phone);

                // These fields are filled on every successful login but are used only in the
                // non-activation branch below.
                memberId = loginResponseBean.mId;
                proName = StringUtils.nullToEmpty(loginResponseBean.proName);
                userName = StringUtils.nullToEmpty(loginResponseBean.userName);
                mobileNo = StringUtils.nullToEmpty(loginResponseBean.mobile);
                certNo = StringUtils.nullToEmpty(loginResponseBean.certNo);
                if (!StringUtils.isEmpty(loginResponseBean.logoPic)) {
                    AppPrefs.getInstance().setPhotoUrl(loginResponseBean.logoPic);
                }
                // When isActivate is true, saving the user data is left to the FastRegResponseBean
                // handler; here only the account and the photo are stored.
                if (loginResponseBean.isActivate()) {
                    loginWithMobile(loginResponseBean.mobile);

                    // This is set right after the registration request is sent, before its answer
                    // arrives.
                    AppPrefs.getInstance().setIssetPwd("0");
                } else {
                    //保存用户登陆数据
                    AppPrefs.getInstance().setMId(memberId);
                    AppPrefs.getInstance().setProName(proName);
                    AppPrefs.getInstance().setUserName(userName);
                    AppPrefs.getInstance().setUserPhone(mobileNo);
                    AppPrefs.getInstance().setCertNo(certNo);
                    context.sendBroadcast(new Intent("com.rm.bus100.brand.update"));

                    EventBus.getDefault().post(new BoolStringHolder(true, redirectAction));
                    this.dismiss();
                }
            } else {
                // A failed login that reports isActivate also goes to fast registration; otherwise
                // a failure event without an action is posted and the server error is shown.
                if (loginResponseBean.isActivate()) {
                    loginWithMobile(loginResponseBean.mobile);
                } else {
                    EventBus.getDefault().post(new BoolStringHolder(false));
                    if (!StringUtils.isEmpty(loginResponseBean.error)) {
                        ToastUtils.showToast(context, loginResponseBean.error);
                    }
                }
            }
        }
    }

    public void onEventMainThread(VerifyCodeResponseBean verifyCodeResponseBean) {
        final Class currentCls = this.getClass();
        if (verifyCodeResponseBean != null && currentCls == verifyCodeResponseBean.currentClass) {
            // On success nothing happens; the countdown started in onSendCodeClick keeps running.
            if (verifyCodeResponseBean.isSucess()) {
            } else {
                // cancel stops the ticks, and calling onFinish directly runs the timer's finish
                // handling now rather than after 90 s.
                countDownTimer.cancel();
                countDownTimer.onFinish();
                if (!StringUtils.isEmpty(verifyCodeResponseBean.error)) {
                    ToastUtils.showToast(context, verifyCodeResponseBean.error);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // The dialog registers only in its constructor, so after onStop this instance gets no
        // further response events.
        EventBus.getDefault().unregister(this);
        this.countDownTimer.cancel();
    }

}
