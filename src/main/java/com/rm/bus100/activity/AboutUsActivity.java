/*
 * Shows the about-us text fetched from the server. onCreate registers the activity with the
 * default EventBus before loadData runs, so the subscriber is in place when loadData opens a
 * progress dialog and passes this activity to BusApi.getCommonQuestions. The reply is taken by
 * onEventMainThread, which acts only on a ContentResponseBean whose currentClass is this class,
 * closes the dialog, and either renders the content as HTML or toasts the error. onDestroy
 * unregisters the activity so events stop reaching it after it is gone.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.entity.response.ContentResponseBean;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class AboutUsActivity extends BaseActivity implements OnClickListener{
	
	private TextView titleView;
	private LinearLayout backLayout;
	private TextView contentView;
	
	public static void start(Context context){
		Intent intent = new Intent(context , AboutUsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initViews() {
		backLayout = (LinearLayout)findViewById(R.id.ll_tab_back);
		titleView = (TextView)findViewById(R.id.tv_head_title);
		titleView.setText(getString(R.string.about_us));
		contentView = (TextView)findViewById(R.id.tv_about_us);
	}

	@Override
	protected void loadData() {
		showProgressDialog(getString(R.string.data_loading));
		BusApi.getInstance().getCommonQuestions(AboutUsActivity.this);
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		if(v == backLayout){
			this.finish();
			AboutUsActivity.this.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_about_us);
		EventBus.getDefault().register(this);
		this.initViews();
		this.initData();
		this.loadData();
		this.initListeners();
		setPageName(getString(R.string.about_us));
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this); // 下线事件监听
		super.onDestroy();
	}
	
	public void onEventMainThread(ContentResponseBean response){
		// Beans addressed to any other class are ignored and leave the dialog open, and a null
		// response is ignored the same way.
		if (response != null && getClass() == response.currentClass) {
			dismissProgressDialog();
			if(response.isSucess()){
				String content = response.content;
				contentView.setText(Html.fromHtml(content));
			}else{
				// An unsuccessful reply with an empty error closes the dialog silently and leaves
				// the text view as it was.
				if(!StringUtils.isEmpty(response.error)){
					ToastUtils.showToast(AboutUsActivity.this , response.error);
				}
			}
		}
	}
}
