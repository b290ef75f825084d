/*
 * Lets a user look up orders by phone number and SMS code. The obtain button validates the number,
 * starts a 90-second countdown and requests a code. The query button sends a login request
 * carrying the number and the typed code, with no password. Both requests answer through EventBus
 * handlers on the main thread, which ignore responses tagged for another class. The fields
 * loginName and verifyCode are captured when a button is pressed and read later by login and by
 * the login-response handler.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.request.LoginRequestBean;
import com.rm.bus100.entity.request.VerifyCodeRequestBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.LoginResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

/**
 * 订单查询页面
 */
public class OrderQueryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout  backLayout;
    private TextView      titleView;
    private EditText      phoneEdit, pwdEdit;
    private Button        queryButton;
    Button obtainButton;
    Button clearButton;
    /**
     * Created in initView. It is started by startVerifyCode and cancelled both on a failed code
     * request and in onDestroy.
     */
    private OrderQueryCountDownTimer countDownTimer;
    /**
     * Holds the phone text captured on the last button press. It is sent in both requests and
     * saved as the user account after a successful login.
     */
    private String loginName ;
    private String verifyCode ;


    public static void start(Context context) {
        Intent intent = new Intent(context, OrderQueryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows a toast and returns false at the first failed check. The phone is trimmed first, so "
     * " is rejected as empty, while the code is checked as typed. The phone format is not checked
     * here.
     */
    private boolean checkInput(String phone, String pwd) {
        if (StringUtils.isEmpty(phone.trim())) {
            ToastUtils.showToastRes(this, R.string.bad_phone);
            return false;
        }
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showToastRes(this, R.string.null_psd);
            return false;
        }

        return true;
    }

    /**
     * Builds the request from the captured loginName and verifyCode; the result arrives in
     * onEventMainThread(LoginResponseBean).
     */
    private void login(String password)
    {
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.loginName = loginName;
        requestBean.verifyCode = verifyCode;
        requestBean.password = password;
        RequestManager.getInstance().request(2, ApiUrls.getUserLoginUrl(), requestBean, LoginResponseBean.class, this);
    }
    private void submitQuery()
    {
        // Re-reads both fields so the request uses what is on screen now, not what was typed when
        // the code was requested.
        loginName = phoneEdit.getText().toString();
        verifyCode = pwdEdit.getText().toString();
        if (checkInput(loginName, verifyCode)) {
            // A null password makes this a login by verification code alone.
            login(null);
        }
    }

    private void startVerifyCode() {

        loginName = phoneEdit.getText().toString();
        verifyCode = pwdEdit.getText().toString();
        // A number that fails StringUtils.isMobileNumber is rejected before any timer or request
        // starts.
        if(!StringUtils.isMobileNumber(loginName))
        {
            ToastUtils.showToastRes(this, R.string.wrong_phone);
            return;
        }
        // The countdown starts before the request is sent. A failure response cancels it and
        // re-enables the obtain button.
        countDownTimer.start();
        requestVerifyCode();

    }
    private void requestVerifyCode() {
        VerifyCodeRequestBean requestBean = new VerifyCodeRequestBean();
        requestBean.mobile = loginName;
        requestBean.type = "1";
        // The SMS-send response is parsed as DeleteOrderResponseBean; only its success flag and
        // error text are read, in the matching event handler.
        RequestManager.getInstance().request(2, ApiUrls.getSendSmsUrl(), requestBean, DeleteOrderResponseBean.class, this);
    }

    @Override
    protected void loadIntentData() {

    }

    @Override
    protected void initView() {
        // 90 * 1000 gives a 90000 ms total with one tick every 1000 ms, so 90 ticks.
        countDownTimer = new OrderQueryCountDownTimer(this, 90 * 1000, 1000);

        backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
        titleView = (TextView) findViewById(R.id.tv_head_title);
        titleView.setText("订单查询");
        phoneEdit = (EditText) findViewById(R.id.edt_order_query_phone);
        pwdEdit = (EditText) findViewById(R.id.edt_order_query_pwd);
        obtainButton = (Button)findViewById(R.id.btn_order_query_obtain);
        clearButton = (Button)findViewById(R.id.btn_order_query_clear) ;
        queryButton = (Button) findViewById(R.id.btn_order_query);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        obtainButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter,R.anim.activity_close_exit);
        }
        if(v == clearButton)
        {
            // Only the phone field is emptied; the code field keeps its text.
            phoneEdit.setText("");
        }
        else if(v == obtainButton)
        {
            startVerifyCode();
        }
        else if (v == queryButton) {
            submitQuery();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);
        // Registered before any request can be sent, so responses to this screen's requests reach
        // the handlers below.
        EventBus.getDefault().register(this);
        initView();
        loadIntentData();
        loadData();
        initListeners();
        setPageName("订单查询");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so the timer, which was given this activity, stops after destruction.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DeleteOrderResponseBean data) {
        // A response whose currentClass is not this class belongs to another subscriber's request
        // and is ignored, leaving the progress dialog untouched.
        if (data == null || getClass() != data.currentClass) {
            return;
        }
        dismissProgressDialog();
        // On failure the obtain button is reset so a new code can be requested; a success needs no
        // action because the countdown keeps running.
        if (!data.isSucess()) {
            countDownTimer.cancel();
            countDownTimer.cancel();
            obtainButton.setText("重新验证");
            obtainButton.setEnabled(true);
            if (!StringUtils.isEmpty(data.error))
                ToastUtils.showToast(this, data.error);
        }
    }

    public void onEventMainThread(LoginResponseBean data) {
        if (data == null || getClass() != data.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (data.isSucess())
        {
            AppPrefs.getInstance().setUserAccount(loginName);

            String mId = data.mId;
            // Only status "1" saves mId and the profile fields (null values stored as empty
            // strings) and sends the update broadcast. Any other status still navigates with the
            // response's mId.
            if ("1".equals(data.status)) {

                AppPrefs.getInstance().setMId(mId);
                AppPrefs.getInstance().setProName(StringUtils.nullToEmpty(data.proName));
                AppPrefs.getInstance().setUserName(StringUtils.nullToEmpty(data.userName));
                AppPrefs.getInstance().setUserPhone(StringUtils.nullToEmpty(data.mobile));
                AppPrefs.getInstance().setCertNo(StringUtils.nullToEmpty(data.certNo));
                sendBroadcast(new Intent("com.rm.bus100.brand.update"));
            }

            // Every successful login ends here: the order list opens with mId and this screen
            // closes.
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.putExtra("mId", mId);
            startActivity(intent);
            finish();
        }
        else
        {
            if(!StringUtils.isEmpty(data.error))
              ToastUtils.showToast(this, data.error);
        }
    }

}
