/*
 * Shows a banner's web page in a WebView and, for discount banners, lets the user share it.
 * onCreate finds the views, reads the BannerInfo passed under the "info" extra, fills the title,
 * loads the banner's aurl, then wires clicks. That order matters: initData toggles a view that
 * initView looks up, and initViewData reads the info that initData stores. The header's right icon
 * opens the share dialog, whose callbacks build the share from the banner's share fields.
 */
package com.rm.bus100.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.BannerInfo;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.ShareUtils;
import com.rm.bus100.view.FDialog;

/**
 * BannerHtmlActivity 有分享功能
 */
public class BannerHtmlActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 网页进度
	 */
	private ProgressBar webview_progressbar;
	/**
	 * 展示内容的VIEW
	 */
	private WebView mWebView;
	/**
	 * 标题
	 */
	private TextView mHeadTitleTv;
	/**
	 * 页面返回
	 */
	private LinearLayout mBackLayout;
	/**
	 * 分享按钮
	 */
	private ImageView iv_head_right;
	private TextView tv_head_right;
	private WebSettings settings;
	/**
	 * 传递过来的参数
	 */
	private BannerInfo bannerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_html_detail);
		initView();
		initData();
		initViewData();
		initEvent();
		setPageName(getString(R.string.page_banner));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		bannerInfo = (BannerInfo) getIntent().getSerializableExtra("info");
		// This overrides the VISIBLE set in initView, so only discount banners keep the share
		// icon. Other banners hide it with INVISIBLE rather than GONE, so it still takes up its
		// space in the header.
		if (bannerInfo.isDiscountAcitvity()) {
			iv_head_right.setVisibility(View.VISIBLE);
		} else {
			iv_head_right.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initView() {
		mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
		tv_head_right = (TextView) findViewById(R.id.tv_head_right);
		iv_head_right = (ImageView) findViewById(R.id.iv_head_right);
		// The text button stays GONE on this screen. The image icon is the share entry point, and
		// initData may hide it again.
		tv_head_right.setVisibility(View.GONE);
		iv_head_right.setVisibility(View.VISIBLE);

		mBackLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		webview_progressbar = (ProgressBar) findViewById(R.id.webview_progressbar);
		mWebView = (WebView) findViewById(R.id.mWebView);
		settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		// Color 0 is fully transparent ARGB, so the layout's background shows behind the page.
		mWebView.setBackgroundColor(0);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar shows while loading and hides once progress reaches 100. For example, 40
				// shows the bar filled to 40, and 100 hides it.
				if (newProgress == 100) {
					webview_progressbar.setVisibility(View.GONE);
				} else {
					webview_progressbar.setVisibility(View.VISIBLE);
				}
				webview_progressbar.setProgress(newProgress);
			}
		});
	}

	@Override
	protected void initViewData() {
		mHeadTitleTv.setText(bannerInfo.title);
		// Needs initData to have run first, because bannerInfo stays null until then.
		mWebView.loadUrl(bannerInfo.aurl);
	}

	@Override
	protected void initEvent() {
		mBackLayout.setOnClickListener(this);
		tv_head_right.setOnClickListener(this);
		iv_head_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackLayout) {
			finish();
		} else if (v == iv_head_right) {
			FDialog.showNewShareDialog(true, BannerHtmlActivity.this
					, new FOnClickListener.OnShareReturnClickListerner() {
						@Override
						public void toWeixinPyq() {
							// The share fields are read from bannerInfo when the user taps a
							// target, not when the dialog opens.
							ShareUtils.shareToPlatformDefault(
									BannerHtmlActivity.this, 2,
									bannerInfo.sharetitle, bannerInfo.sharetext,
									bannerInfo.shareurl, bannerInfo.surl);
						}

						@Override
						public void toWeixin() {
							ShareUtils.shareToPlatformDefault(
									BannerHtmlActivity.this, 1,
									bannerInfo.sharetitle, bannerInfo.sharetext,
									bannerInfo.shareurl, bannerInfo.surl);
						}

						@Override
						public void toQQZone() {
						}

						@Override
						public void toQQFriend() {
						}
					});
		}
	}
}
