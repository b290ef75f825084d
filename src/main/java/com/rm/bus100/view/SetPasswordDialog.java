/*
 * Puts on screen, as soon as it is built, a dialog that asks twice for a new password under the
 * user's stored phone number and sends a password change request. Two text watchers enable the
 * confirm button; onClick checks that the entries match and calls modifyPassword. The reply
 * arrives over EventBus in onEventMainThread. Every outcome goes through answer: true after a
 * successful reply, false on close or when the dialog stops.
 */
package com.rm.bus100.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.callback.ResultCallback;
import com.rm.bus100.entity.request.LoginRequestBean;
import com.rm.bus100.entity.request.ModifyPwdRequestBean;
import com.rm.bus100.entity.request.VerifyCodeRequestBean;
import com.rm.bus100.entity.response.FastRegResponseBean;
import com.rm.bus100.entity.response.LoginResponseBean;
import com.rm.bus100.entity.response.VerifyCodeResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public class SetPasswordDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Package-private so that PasswordFirstWatcher and PasswordSecondWatcher can read the fields
     * and switch confirmButton.
     */
    EditText pwdInput1, pwdInput2;
    Button confirmButton;
    private String verifyCode, phone;

    private ResultCallback resultListener;
    // The callback hears one outcome only: dismissing after a result also runs onStop.
    private boolean answered;

    /**
     * Reused across requests by showLoading and reset to null by dismissLoading, so the next
     * showLoading builds a fresh one.
     */
    private LoadingDialog loadingDialog = null;

    Context context;

    private ImageView closeButton;
    private TextView phoneText;

    /**
     * Registers with EventBus before the views are built, and onStop unregisters it. initViews
     * ends with show(), so construction alone puts the dialog on screen.
     */
    public SetPasswordDialog(Context context, ResultCallback resultListener) {
        super(context, R.style.dialogHint);
        this.resultListener = resultListener;
        EventBus.getDefault().register(this);
        this.context = context;

        initViews();
    }

    private void initViews() {

        this.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this.context);

        // 得到加载view
        View v = inflater.inflate(R.layout.dialog_set_password, null);
        // 加载布局
        this.setContentView(v);

        phoneText = (TextView) v.findViewById(R.id.tv_setpwd__phone);
        // The phone number comes from AppPrefs and is read back from this view when the confirm
        // button is pressed.
        phoneText.setText(AppPrefs.getInstance().getUserPhone());
        closeButton = (ImageView) v.findViewById(R.id.iv_close);


        confirmButton = (Button) v.findViewById(R.id.btn_dynamic_login);
        pwdInput1 = (EditText) v.findViewById(R.id.edt_set_pwd1);
        pwdInput2 = (EditText) v.findViewById(R.id.edt_set_pwd2);

        pwdInput1.addTextChangedListener(new PasswordFirstWatcher(this));
        pwdInput2.addTextChangedListener(new PasswordSecondWatcher(this));

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // The dialog is 7/8 of the screen width: 1080 px gives 945 px.
        layoutParams.width = DeviceUtils.getScreenWidth(context) * 7 / 8;
        win.setAttributes(layoutParams);
        // 设置窗口动画
        win.setWindowAnimations(R.style.dialogAnim);
        win.setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(true);
        show();

    }

    private void login(String pwd) {

        this.showLoading("登录中");
        // 登录请求
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.loginName = phone;
        loginRequestBean.verifyCode = verifyCode;
        loginRequestBean.password = pwd;
        RequestManager.getInstance().request(2, ApiUrls.getUserLoginUrl(),
                loginRequestBean, LoginResponseBean.class, this);
    }

    /**
     * 登录前校验,phone为空返回false，phone为非手机号格式返回false,code为空false
     */
    private boolean validateInputs(String phone, String code) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(context, R.string.bad_phone);
            return false;
        } else if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToastRes(context, R.string.wrong_phone);
            return false;
        } else if (StringUtils.isEmpty(code.trim())) {
            ToastUtils.showToastRes(context, R.string.null_verify);
            return false;
        }

        return true;
    }

    /**
     * dismiss loading dialog
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * loading提示语
     *
     * @param message 提示语
     */
    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoading(context, false);
        }
        loadingDialog.setTitle("");
        loadingDialog.setLoadingMessage(message);
        loadingDialog.show();
    }

    /**
     * Shows the loading dialog, then sends the change with mId from AppPrefs. The reply is matched
     * as a FastRegResponseBean in onEventMainThread.
     */
    private void modifyPassword(String phone, String pwd) {

        this.showLoading(context.getString(R.string.data_loading));
        ModifyPwdRequestBean requestBean = new ModifyPwdRequestBean();
        // The old password is the last six characters of the phone text followed by a fixed
        // suffix. A phone text shorter than six characters makes substring throw
        // StringIndexOutOfBoundsException.
        requestBean.oldPassword = phone.substring(phone.length() - 6, phone.length()) + "@84100";
        requestBean.newPassword = pwd;
        requestBean.mId = AppPrefs.getInstance().getMId();
        RequestManager.getInstance().request(2, ApiUrls.getModifyPasswordUrl(), requestBean,
                FastRegResponseBean.class, this);
    }

    private void checkAndRequestVerifyCode() {
        phone = phoneText.getText().toString();
        verifyCode = pwdInput1.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(context, R.string.bad_phone);
        } else if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToastRes(context, R.string.wrong_phone);
        } else {
            requestVerifyCode();
        }
    }

    private void requestVerifyCode() {
        VerifyCodeRequestBean verifyCodeRequestBean = new VerifyCodeRequestBean();
        verifyCodeRequestBean.mobile = phone;
        verifyCodeRequestBean.type = "1";
        RequestManager.getInstance().request(2, ApiUrls.getSendSmsUrl(),
                verifyCodeRequestBean, VerifyCodeResponseBean.class, this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The button is only enabled once both fields hold six or more characters. Here they
            // must also be equal; otherwise a toast is shown and nothing is sent.
            if (pwdInput1.getText().toString().equals(pwdInput2.getText().toString())) {
                modifyPassword(phoneText.getText().toString(), pwdInput1.getText().toString());
            } else {
                ToastUtils.showToast(getContext(), "两次输入密码不一致，请重新填写");
            }
        } else if (v == closeButton) {
            // cancel also leads to onStop, whose answer(false) finds answered already set, so
            // false is reported only once.
            this.cancel();
            answer(false);
        }
    }

    /**
     * EventBus calls this on the main thread for every FastRegResponseBean posted, and replies
     * whose currentClass is not this dialog's class are skipped. On success, answer(true) runs
     * before dismiss so that true is the recorded outcome. On failure the dialog stays open and
     * shows the server error when there is one.
     */
    public void onEventMainThread(FastRegResponseBean loginResponseBean) {
        if (null == loginResponseBean || this.getClass() != loginResponseBean.currentClass) {
            return;
        }

        dismissLoading();
        if (loginResponseBean.isSucess()) {
            answer(true);
            dismiss();
        } else {
            if (!StringUtils.isEmpty(loginResponseBean.error)) {
                ToastUtils.showToast(context, loginResponseBean.error);
            }
        }
    }

    /**
     * Passes ok to resultListener the first time only; later calls return without effect.
     */
    private void answer(boolean ok) {
        if (!answered) {
            answered = true;
            resultListener.onResult(ok);
        }
    }

    @Override
    protected void onStop() {

        // Pairs with the register call in the constructor. answer(false) has no effect when a
        // result was already given.
        EventBus.getDefault().unregister(this);
        answer(false);
    }

}
