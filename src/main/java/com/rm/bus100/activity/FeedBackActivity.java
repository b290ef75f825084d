/*
 * Collects feedback text and an optional phone number, checks them, and posts them to the feedback
 * endpoint. The phone field is pre-filled from the stored user phone. The reply arrives over
 * EventBus as a BaseResponseBean, so the activity registers in onCreate and unregisters in
 * onDestroy. On success it shows a toast and closes; on failure it shows the server error or a
 * generic failure message.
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
import com.rm.bus100.entity.request.FeedBackRequestBean;
import com.rm.bus100.entity.response.BaseResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.EventStatUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private EditText contentEdit, phoneEdit;
    private Button submitButton;
    private LinearLayout backLayout;

    /**
     * Snapshots of the two fields, taken when submit is pressed and then copied into the request.
     */
    private String content, phone;

    /**
     * Convenience launcher that needs no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    private void validateAndSubmit() {
        content = contentEdit.getText().toString();
        phone = phoneEdit.getText().toString();

        // More than 200 characters blocks the submit; empty content is not rejected here.
        if (content.length() > 200) {
            ToastUtils.showToastRes(this, R.string.feedback_content_limit);
            return;
        }

        // The phone is optional: an empty string is sent as-is, while anything else must pass the
        // mobile-number check.
        if (phone.equals("") || StringUtils.isMobileNumber(phone)) {
            sendFeedBack();
        } else {
            ToastUtils.showToast(this, "请输入正确手机号，或者留空");
        }
    }

    private void sendFeedBack() {
        FeedBackRequestBean request = new FeedBackRequestBean();
        request.content = content;
        request.mobile = phone;
        request.mId = AppPrefs.getInstance().getMId();
        // The reply comes back asynchronously as a BaseResponseBean and is handled in
        // onEventMainThread.
        RequestManager.getInstance().request(2, ApiUrls.getUserFeedbackUrl(), request, BaseResponseBean.class, this);
    }

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_head_title);
        titleView.setText("意见反馈");
        contentEdit = (EditText) findViewById(R.id.et_feed_back);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        submitButton = (Button) findViewById(R.id.btn_promot);
        backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
    }

    @Override
    protected void setupViews() {
        // Pre-fills the phone number the user last saved, which they may clear.
        phoneEdit.setText(AppPrefs.getInstance().getUserPhone());
    }

    @Override
    protected void bindListeners() {
        submitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            EventStatUtils.onEvent("我的", "意见反馈_提交");
            validateAndSubmit();
        } else if (v == backLayout) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        EventBus.getDefault().register(this);
        initViews();
        readIntentExtras();
        setupViews();
        bindListeners();
        setPageName("意见反馈");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(BaseResponseBean response) {
        // Only responses tagged with this class are handled, since other screens post the same
        // bean type.
        if (response != null && getClass() == response.currentClass) {
            dismissProgressDialog();
            if (response.isSucess()) {
                ToastUtils.showToastRes(this, R.string.feedback_success);
                finish();
            } else {
                if (!StringUtils.isEmpty(response.error)) {
                    ToastUtils.showToast(this, response.error);
                } else {
                    ToastUtils.showToastRes(this, R.string.feedback_fail);
                }
            }
        }
    }

}
