/*
 * Shows one notice, taking its title and notice id from the launching Intent. The intent title is
 * shown at once while a detail request keyed by that id goes out through RequestManager. The reply
 * arrives as a NoticeMsgResponseBean over the EventBus, which is registered in onCreate and
 * unregistered in onDestroy, and it replaces the title and fills the HTML body.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.request.NoticeMsgRequestBean;
import com.rm.bus100.entity.response.NoticeMsgResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout backLayout;
	private TextView headTitleView;
	
	private String noticeId;
	private String title;
	
	private TextView titleView;
	
	private WebView contentWebView;
	
	/**
	 * A null reply is skipped. Otherwise the response title is parsed as HTML and overwrites the
	 * intent title, and the body is loaded with a null base URL, so relative links in it have no
	 * page to resolve against.
	 */
	private void showNotice(NoticeMsgResponseBean noticeInfo){
		if(noticeInfo != null){
			titleView.setText(Html.fromHtml(noticeInfo.title));
			contentWebView.loadDataWithBaseURL(null, noticeInfo.content, "text/html", "utf-8", null);
		}
	}
	
	@Override
	protected void initData() {
		Intent i = getIntent();
		title = i.getStringExtra("title");
		noticeId = i.getStringExtra("noticeId");
	}

	@Override
	protected void initViews() {
		headTitleView = (TextView) findViewById(R.id.tv_head_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		contentWebView = (WebView) findViewById(R.id.mWebView);
		WebSettings webSettings = contentWebView.getSettings();
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// Colour 0 is fully transparent ARGB, so the layout behind the WebView shows through.
		contentWebView.setBackgroundColor(0);
	}

	@Override
	protected void loadData() {
		headTitleView.setText("公告详情");
		// Filling the title from the intent first keeps the header from being blank while the
		// request is in flight.
		if(!StringUtils.isEmpty(title)) {
			titleView.setText(Html.fromHtml(title));
		}
		showProgressDialog("数据加载中...");
		NoticeMsgRequestBean requestBean = new NoticeMsgRequestBean();
		requestBean.msgId = noticeId;
		RequestManager.getInstance().request(
				2,
				ApiUrls.getMsgDetailUrl(),
				requestBean,
				NoticeMsgResponseBean.class,this);
	}

	@Override
	protected void bindListeners() {
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == backLayout) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initViews must precede loadData, which writes into headTitleView and
		// titleView, and initData must precede it so noticeId is set on the request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html_detail);
		EventBus.getDefault().register(this);
		initViews();
		initData();
		loadData();
		bindListeners();
		setPageName("公告详情");
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(NoticeMsgResponseBean responseBean){
		if(responseBean == null){
			return;
		}
		// Only replies tagged with this class are handled, so same-typed responses requested by
		// other screens neither close this dialog nor change this page.
		if (this.getClass() == responseBean.currentClass) {
			dismissProgressDialog();
			if (responseBean.isSucess()){
				showNotice(responseBean);
			} else {
				ToastUtils.showToast(this, responseBean.error);
			}
		}
	}
	
}
