/*
 * Renders an HTML title and body, taken either straight from the launching intent or fetched by
 * notice id. initData reads the title, content and noticeId extras. initViewData then loads
 * content directly when noticeId is empty; otherwise it shows a progress dialog and sends a
 * request. The NoticeMsgResponseBean answer comes back through EventBus to onEventMainThread.
 * Registration in onCreate happens before that request is sent, and onDestroy unregisters, so
 * responses reach the activity only while it exists.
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
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

/**
 * 展示HTML格式内容
 */
public class HtmlDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;
	private static final String GET_NOTICE_DATA = "get_notice_data";
	/**
	 * 标题
	 */
	private TextView mHeadTitleTv;
	/** 页面返回*/
	private LinearLayout mBackLayout;
	/** 内容标题*/
	private TextView mTitleTv;
	private WebView mWebView;
	/** 传递过来的参数*/
	private String title,content,noticeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html_detail);
		EventBus.getDefault().register(this);
		initView();
		initData();
		initViewData();
		initEvent();
		setPageName("Html格式详情");
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initData() {
		//接受传递过来的参数
		Intent mIntent=getIntent();
		title = mIntent.getStringExtra("title");
		content = mIntent.getStringExtra("content");
		noticeId = mIntent.getStringExtra("noticeId");
	}

	@Override
	protected void initView() {
		mHeadTitleTv=(TextView)findViewById(R.id.tv_head_title);
		mBackLayout=(LinearLayout)findViewById(R.id.ll_tab_back);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		
		mWebView = (WebView) findViewById(R.id.mWebView);
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// Transparent background, so the layout's own color shows behind the HTML.
		mWebView.setBackgroundColor(0);
	}

	@Override
	protected void initViewData() {
		mHeadTitleTv.setText("关于我们");
		if (!StringUtils.isEmpty(title)){
			// The title is parsed as HTML, so tags in it become styled text instead of showing
			// literally.
			mTitleTv.setText(Html.fromHtml(title));
		}
		if (StringUtils.isEmpty(noticeId)){//不需重新请求数据，直接使用content
			// No base URL is given; the intent's content is rendered as UTF-8 HTML exactly as
			// passed.
			mWebView.loadDataWithBaseURL(null, content,
					"text/html", "utf-8", null);
		}else{//需要根据消息id请求网络数据渲染界面
			showProgressDialog("数据加载中...");
			NoticeMsgRequestBean bean= new NoticeMsgRequestBean();
			bean.msgId = noticeId;
			RequestManager.getInstance().request(REQUEST_FAIL, ApiUrls.getMsgDetailUrl(), bean, NoticeMsgResponseBean.class, this);
		}
	}

	public void onEventMainThread(NoticeMsgResponseBean event) {
		// Other screens can receive this event type too, so only responses tagged with this
		// activity's class are handled. The dialog shown in initViewData is dismissed before
		// either outcome is handled.
		if (event != null && this.getClass() == event.currentClass) {
			dismissProgressDialog();
			if (!event.isSucess()) {
				ToastUtils.showToast(this, event.error);
			} else {
				updateView(event);
			}
		}
	}
	
	/**
	 * The title and the body come from the response.
	 */
	private void updateView(NoticeMsgResponseBean mNoticeInfo){
		// On success, the fetched title and content replace whatever the intent provided.
		if (mNoticeInfo!=null){
			mTitleTv.setText(Html.fromHtml(mNoticeInfo.title));
			mWebView.loadDataWithBaseURL(null, mNoticeInfo.content,
					"text/html", "utf-8", null);
		}
	}

	@Override
	protected void initEvent() {
		mBackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v==mBackLayout){
			finish();
		}
	}
}
