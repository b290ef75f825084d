/*
 * Lets a logged-in user change the account's mobile number by entering the login password, the new
 * number and a verification code requested for that number. Tapping the code button validates the
 * number, starts a 90-second countdown and asks BusApi for a code; tapping finish runs checkInput
 * and then posts a ChangePhoneRequestBean through RequestManager. Replies come back on the
 * EventBus main thread: a failed DeleteOrderResponseBean resets the code button, and a
 * RefundResponseBean ends the change. The phone, pwd and verifyCode fields are shared state,
 * re-read from the inputs by submit, requestAuthCode and updateButtonState; the success handler
 * saves those values.
 */
package com.rm.bus100.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.entity.request.ChangePhoneRequestBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.RefundResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

/**
 * setBackground(Drawable) needs API 16, and this annotation silences the lint check on those
 * calls.
 */
@SuppressLint("NewApi")
public class ChangePhoneNumActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout backLayout;
    private TextView titleView;
    EditText pwdEdit;
    EditText newPhoneEdit;
    EditText authCodeEdit;
    Button authCodeButton;
    private Button finishButton;
    private ImageView pwdEyesView;
    Button clearButton;
    /**
     * Last values read from the inputs; they are overwritten on every read, so the success handler
     * saves whatever was read last.
     */
    String phone;
    String verifyCode;
    String pwd;

    /**
     * Whether the password field is showing plain text right now; each tap on the eye icon flips
     * it.
     */
    private boolean pwdVisible = false;

    private Boolean pwdChecked = false;

    /**
     * Built in initView; started when a code is requested, and cancelled when that request fails
     * or the screen is destroyed.
     */
    private ChangePhoneNumCountdownTimer countDownTimer;

    public static void start(Context context) {

        Intent i = new Intent(context, ChangePhoneNumActivity.class);
        context.startActivity(i);
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. For example, password
     * "12345" (5 chars) with a bad number shows only the password toast. A password of spaces
     * fails through the trimmed emptiness check.
     */
    private boolean checkInput(String phone, String verifyCode, String pwd1) {
        boolean result = false;
        if (StringUtils.isEmpty(pwd1.trim()) || pwd1.length() < 6) {
            ToastUtils.showToastRes(this, R.string.null_pwd);
        } else if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToastRes(this, R.string.wrong_phone);
        } else if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.showToastRes(this, R.string.null_verifycode);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Reads all three inputs fresh before validating, so the request carries exactly what is on
     * screen.
     */
    private void submit() {
        phone = newPhoneEdit.getText().toString();
        pwd = pwdEdit.getText().toString();
        verifyCode = authCodeEdit.getText().toString();
        if (checkInput(phone, verifyCode, pwd)) {
            sendChangeRequest();
        }
    }

    /**
     * The progress dialog opened here is closed by the RefundResponseBean handler, because that is
     * the response class this request names.
     */
    private void sendChangeRequest() {
        showProgressDialog("");
        ChangePhoneRequestBean bean = new ChangePhoneRequestBean();
        bean.mobile = phone;
        bean.verifyCode = verifyCode;
        bean.pwd = pwd;
        bean.mId = AppPrefs.getInstance().getMId();
        RequestManager.getInstance().request(2, ApiUrls.getModifyMobileUrl(), bean,
                RefundResponseBean.class, this);
    }

    /**
     * Only the number format is checked here; the password and code may still be empty.
     */
    private void requestAuthCode() {
        phone = newPhoneEdit.getText().toString();
        verifyCode = authCodeEdit.getText().toString();
        if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToastRes(this, R.string.wrong_phone);
        } else {
            // The countdown starts before the request is sent. If the request fails, the
            // DeleteOrderResponseBean handler cancels it and re-enables the button.
            countDownTimer.start();
            sendAuthCodeRequest();
        }
    }

    private void sendAuthCodeRequest() {
        BusApi.getInstance().getVerifyCode(phone,
                "3", this);

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // 90000 ms total with a 1000 ms tick gives 90 ticks.
        countDownTimer = new ChangePhoneNumCountdownTimer(this, 90000L, 1000L);
        backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
        titleView = (TextView) findViewById(R.id.tv_head_title);
        titleView.setText("修改手机号码");

        pwdEdit = (EditText) findViewById(R.id.edt_change_login_pwd);
        newPhoneEdit = (EditText) findViewById(R.id.edt_input_new_phone_num);
        authCodeEdit = (EditText) findViewById(R.id.edt_find_change_authcode);
        authCodeButton = (Button) findViewById(R.id.btn_find_change_authcode);

        finishButton = (Button) findViewById(R.id.btn_change_finish);
        pwdEyesView = (ImageView) findViewById(R.id.btn_change_pwd_eyes);
        clearButton = (Button) findViewById(R.id.btn_change_phone_clear);
        // The password and code fields share one watcher type, while the phone field gets a
        // different one.
        pwdEdit.addTextChangedListener(new ChangePhoneNumTextWatcher(this));
        authCodeEdit.addTextChangedListener(new ChangePhoneNumTextWatcher(this));
        newPhoneEdit.addTextChangedListener(new ChangePhoneNumClearWatcher(this));

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        pwdEyesView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity rather than by id.
        if (v == backLayout) {
            finish();
        } else if (v == authCodeButton) {
            requestAuthCode();
        } else if (v == finishButton) {
            submit();
        } else if (v == pwdEyesView) {
            if (pwdVisible == false) {
                pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable etable = pwdEdit.getText();
                // Moves the caret to the end so it stays after the last character once the input
                // type changes.
                Selection.setSelection(etable, etable.length());
                pwdEyesView.setBackground(getResources().getDrawable(R.drawable.eyes_yes));
                pwdVisible = true;
            } else {
                pwdVisible = false;
                // The flags use separate bits, so adding them gives the same value as OR-ing them.
                pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable etable = pwdEdit.getText();
                Selection.setSelection(etable, etable.length());
                pwdEyesView.setBackground(getResources().getDrawable(R.drawable.eyes_no));
            }
        } else if (v == clearButton) {
            // Clears only the new-number field; the password and code stay.
            newPhoneEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_phone);
        // Registration happens before loadContent and before any click, so no reply event can
        // arrive unheard.
        EventBus.getDefault().register(this);
        initView();
        initData();
        loadContent();
        setListeners();
        setPageName("修改手机号码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking against a destroyed screen.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DeleteOrderResponseBean data) {
        // The currentClass check drops events meant for other screens. Only failure is handled, so
        // on success the countdown keeps running.
        if (null != data && this.getClass() == data.currentClass) {
            dismissProgressDialog();
            if (!data.isSucess()) {
                countDownTimer.cancel();
                authCodeButton.setText("重新获取");
                authCodeButton.setBackground(getResources().getDrawable(R.drawable.btn_yellow_on_bg));
                authCodeButton.setEnabled(true);
                if (!StringUtils.isEmpty(data.error)) {
                    ToastUtils.showToast(this, data.error);
                }

            }
        }
    }

    public void onEventMainThread(RefundResponseBean data) {
        if (null != data && this.getClass() == data.currentClass) {
            dismissProgressDialog();
            if (data.isSucess()) {
                // The new number becomes both the stored phone and the login account, and the code
                // just used is stored as well.
                AppPrefs.getInstance().setUserPhone(phone);
                AppPrefs.getInstance().setUserAccount(phone);
                AppPrefs.getInstance().setVerifyCode(verifyCode);
                ToastUtils.showToast(this, "修改手机号码成功！");
                finish();
            } else if (!StringUtils.isEmpty(data.error)) {
                ToastUtils.showToast(this, data.error);
            }

        }
    }

    /**
     * Enables finish only when the number passes isMobileNumber, the password has at least 6
     * characters and the code has exactly 6. For example, password "abcdef" with code "12345"
     * leaves the button grey. Unlike checkInput, this does not trim the password.
     */
    final void updateButtonState() {
        phone =  newPhoneEdit.getText().toString();
        pwd = pwdEdit.getText().toString();
        verifyCode = authCodeEdit.getText().toString();
        if (StringUtils.isMobileNumber(phone)
                && pwd.length() > 5
                && verifyCode.length() == 6) {
            finishButton.setEnabled(true);
            finishButton.setBackground(getResources().getDrawable(R.drawable.btn_red_bg));
        } else {
            finishButton.setEnabled(false);
            finishButton.setBackground(getResources().getDrawable(R.drawable.btn_grey_off_bg));
        }

    }

}
