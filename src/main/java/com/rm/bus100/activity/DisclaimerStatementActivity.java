/*
 * Shows the disclaimer text fetched from the server. loadContent opens a progress dialog and posts
 * a bare BaseRequestBean to the disclaimer URL, naming ContentResponseBean as the reply type. The
 * reply arrives on the EventBus main thread, where it closes the dialog and renders the content as
 * HTML or shows the error. The screen registers on the bus before loading and unregisters when
 * destroyed.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.request.BaseRequestBean;
import com.rm.bus100.entity.response.ContentResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

public class DisclaimerStatementActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout backLayout;
	private TextView titleView;
	private TextView contentView;

	public static void start(Context context) {

		Intent i = new Intent(context, DisclaimerStatementActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		titleView = (TextView) findViewById(R.id.tv_head_title);
		titleView.setText("免责声明");
		contentView = (TextView) findViewById(R.id.tv_disclaimer_statement);
	}

	@Override
	protected void loadContent() {

		// Closed only by onEventMainThread once the matching reply arrives.
		showProgressDialog("数据加载中...");

		BaseRequestBean bean = new BaseRequestBean();
		// The reply type given here decides which event handler receives the result.
		RequestManager.getInstance().request(2, ApiUrls.getDisclaimerUrl(), bean,
				ContentResponseBean.class, this);
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == backLayout) {
			this.finish();
			// Plays the closing animation pair in place of the default transition.
			overridePendingTransition(R.anim.activity_close_enter,
					R.anim.activity_close_exit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_disclaimer_statement);
		// Registered before loadContent so the reply event is received.
		EventBus.getDefault().register(this);
		initView();
		initData();
		loadContent();
		setListeners();
		setPageName("免责声明");
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(ContentResponseBean data) {
		if (null != data && this.getClass() == data.currentClass) {
			dismissProgressDialog();
			if (data.isSucess()) {
				// Html.fromHtml turns the markup into styled text for the TextView.
				contentView.setText(Html.fromHtml(data.content));
			} else if (!StringUtils.isEmpty(data.error)) {
				ToastUtils.showToast(this, data.error);
			}
		}
	}
}
