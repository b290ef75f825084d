/*
 * Resets a password by phone number and SMS code. The code button validates the phone, starts a
 * 90-second countdown and asks the server to text a code. The submit button is enabled only while
 * all four fields look complete, and onSubmit checks them again before sending the reset request.
 * Both replies come back over EventBus: a reset success stores the phone and new password and
 * closes the screen, and a failed code request ends the countdown and restores the code button.
 */
package com.rm.bus100.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.request.FindPwdRequestBean;
import com.rm.bus100.entity.request.VerifyCodeRequestBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.RefundResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout backLayout;
    Button authCodeButton;
    private Button sureButton;
    Button clearPhoneButton, clearPwdButton, clearPwdAgainButton;
    EditText phoneEdit;
    private EditText newPwdEdit, newPwdAgainEdit, authCodeEdit;
    /**
     * Created in initViews with a 90000 ms total and a 1000 ms tick; started on every accepted
     * code request and cancelled on send failure and in onDestroy.
     */
    private FindPwdCountDownTimer countDownTimer;

    private String phone, newPassword, verifyCode, newPasswordAgain;

    /**
     * Reads verifyCode, newPassword and newPasswordAgain from the fields, so onSubmit must fill
     * them first. Checks stop at the first failure and show a toast for it.
     */
    private boolean checkInput(String tempPhoneTxt, String tempNewPasswordTxt, String tempNewPasswordTxtAgain) {

        if (StringUtils.isEmpty(tempPhoneTxt)) {
            ToastUtils.showToastRes(this, R.string.bad_phone);
            return false;
        }
        if (!StringUtils.isMobileNumber(tempPhoneTxt)) {
            ToastUtils.showToastRes(this, R.string.wrong_phone);
            return false;
        }

        // The code must be at least 6 characters; the submit button itself needs exactly 6.
        if (StringUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
            ToastUtils.showToast(this, getString(R.string.tip_error_yzm));
            return false;
        }

        // The two passwords must match exactly, spaces included.
        if (!newPassword.equals(newPasswordAgain)) {
            ToastUtils.showToastRes(this, R.string.pwd_not_equal_pwdagain);
            return false;
        }
        // Rejects a password made only of spaces, and any password shorter than 6 characters.
        // After the match above, checking one copy's length covers both.
        if (StringUtils.isEmpty(newPassword.trim()) || newPasswordAgain.length() < 6) {
            ToastUtils.showToastRes(this, R.string.null_pwd);
            return false;
        }

        return true;
    }

    private void onSubmit() {

        phone = phoneEdit.getText().toString();
        newPassword = newPwdEdit.getText().toString();
        verifyCode = authCodeEdit.getText().toString();
        newPasswordAgain = newPwdAgainEdit.getText().toString();

        if (checkInput(phone, newPassword, newPasswordAgain)) {
            resetPassword();
        }
    }

    private void resetPassword() {
        showProgressDialog("提交数据中...");
        FindPwdRequestBean request = new FindPwdRequestBean();
        request.mobile = phone;
        request.newPassword = newPassword;
        request.verifyCode = verifyCode;
        // The reply is delivered as a DeleteOrderResponseBean to the handler that stores the
        // credentials.
        RequestManager.getInstance().request(2, ApiUrls.getRecoverPasswordUrl(), request, DeleteOrderResponseBean.class, this);
    }

    private void requestVerifyCode() {
        phone = phoneEdit.getText().toString();
        verifyCode = authCodeEdit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(this, R.string.bad_phone);
        } else if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToastRes(this, R.string.wrong_phone);
        } else {
            // The countdown starts before the request is sent; a failed reply in the
            // RefundResponseBean handler cancels it.
            countDownTimer.start();
            sendVerifyCodeRequest();
        }
    }

    private void sendVerifyCodeRequest() {
        VerifyCodeRequestBean request = new VerifyCodeRequestBean();
        request.mobile = phone;
        request.type = "4";
        RequestManager.getInstance().request(2, ApiUrls.getSendSmsUrl(), request, RefundResponseBean.class, this);
    }

    /**根据用户框里面的电话/短信验证码/两个密码来决定是否能Enable，按钮的状态*/
    final void updateSureButton() {
        if (StringUtils.isMobileNumber(phoneEdit.getText().toString())
                && (authCodeEdit.getText().length() == 6)
                && (newPwdEdit.getText().length() > 5)
                && (newPwdAgainEdit.getText().length() > 5)) {
            sureButton.setEnabled(true);
            sureButton.setBackground(getResources().getDrawable(R.drawable.btn_red_bg));
        } else {
            sureButton.setEnabled(false);
            sureButton.setBackground(getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }
    }

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initViews() {

        countDownTimer = new FindPwdCountDownTimer(this, 90000L, 1000L);

        titleView = (TextView) findViewById(R.id.tv_head_title);
        titleView.setText("密码重置");
        phoneEdit = (EditText) findViewById(R.id.edt_find_phone);
        authCodeEdit = (EditText) findViewById(R.id.edt_find_authcode);
        newPwdEdit = (EditText) findViewById(R.id.edt_find_input_new_pwd);
        newPwdAgainEdit = (EditText) findViewById(R.id.edt_find_input_new_pwd_again);
        authCodeButton = (Button) findViewById(R.id.btn_find_authcode);
        sureButton = (Button) findViewById(R.id.btn_sure);
        clearPhoneButton = (Button) findViewById(R.id.btn_find_phone_clear);
        clearPwdButton = (Button) findViewById(R.id.btn_find_pwd_clear);
        clearPwdAgainButton = (Button) findViewById(R.id.btn_find_pwd_again_clear);
        backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);

        phoneEdit.addTextChangedListener(new FindPwdTextWatcher(this));
        authCodeEdit.addTextChangedListener(new FindPwdAuthCodeTextWatcher(FindPwdActivity.this));
        newPwdEdit.addTextChangedListener(new FindPwdNewPwdTextWatcher(FindPwdActivity.this));
        newPwdAgainEdit.addTextChangedListener(new FindPwdNewPwdAgainTextWatcher(FindPwdActivity.this));

    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void bindListeners() {
        backLayout.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearPwdButton.setOnClickListener(this);
        clearPwdAgainButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no else here, so after finish the later checks still run, but none of them
        // match the back layout.
        if (v == backLayout) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        if (v == authCodeButton) {
            requestVerifyCode();
        } else if (v == sureButton) {
            onSubmit();
        } else if (v == clearPhoneButton) {
            phoneEdit.setText("");
        } else if (v == clearPwdButton) {
            newPwdEdit.setText("");
        } else if (v == clearPwdAgainButton) {
            newPwdAgainEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        EventBus.getDefault().register(this);
        initViews();
        readIntentExtras();
        setupViews();
        bindListeners();
        setPageName("找回密码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the countdown so it stops ticking once the screen is gone.
        countDownTimer.cancel();
    }

    public void onEventMainThread(DeleteOrderResponseBean response) {
        if (response != null && getClass() == response.currentClass) {
            dismissProgressDialog();
            if (response.isSucess()) {
                // The stored credentials are the values captured at submit, not what is in the
                // fields now.
                AppPrefs.getInstance().setUserPhone(phone);
                AppPrefs.getInstance().setUserPwd(newPassword);
                AppPrefs.getInstance().setVerifyCode(verifyCode);
                ToastUtils.showToastRes(this, R.string.find_success);
                finish();
            } else {
                // Clears the used code so the user enters a new one before retrying.
                authCodeEdit.setText("");
                if (!StringUtils.isEmpty(response.error)) {
                    ToastUtils.showToast(this, response.error);
                }
            }
        }
    }

    public void onEventMainThread(RefundResponseBean response) {
        if (response != null && getClass() == response.currentClass) {
            dismissProgressDialog();
            // Only failure needs handling here; on success the countdown keeps the code button
            // occupied.
            if (!response.isSucess()) {
                countDownTimer.cancel();
                countDownTimer.cancel();
                authCodeButton.setText("重新获取");
                authCodeButton.setBackground(getResources().getDrawable(R.drawable.btn_yellow_on_bg));
                authCodeButton.setEnabled(true);
                if (!StringUtils.isEmpty(response.error)) {
                    ToastUtils.showToast(this, response.error);
                }
            }
        }
    }

}
