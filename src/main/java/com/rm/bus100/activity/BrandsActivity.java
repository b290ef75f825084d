/*
 * Hosts BrandFragment in the frame R.id.fl, under a header with a back area and a login link. The
 * link shows the login text only when no member id is stored. Tapping it opens LoginActivity with
 * request code 3, and a successful return re-reads the member id to update the label. The fragment
 * is added in initParams, which also writes to the header views, so initViews must run before it.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.fragment.BrandFragment;
import com.rm.bus100.utils.StringUtils;

/**
 * 品牌联盟
 */
public class BrandsActivity extends BaseActivity implements View.OnClickListener{

	private ViewGroup rootLayout;
	
	private TextView titleView;
	private TextView loginView;
	
	private FrameLayout contentFrame;
	
	public static void start(Context context){
		context.startActivity(new Intent(context,BrandsActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brands);
		
		initViews();
		initParams();
		initListeners();
		initData();
		setPageName(getString(R.string.brand));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the one the login link uses in onClick; other results are ignored.
		if(requestCode == 3 && resultCode == RESULT_OK){//登录成功
			if(StringUtils.isEmpty(AppPrefs.getInstance().getMId())){
				loginView.setText(getString(R.string.login));
			}else{
				// A stored member id means login succeeded, so the login prompt is cleared.
				loginView.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The whole ll_tab_back area acts as the back button.
		if(v == rootLayout){
			finish();
		}else if(v == loginView){
			startActivityForResult(new Intent(this,LoginActivity.class),3);
		}
	}

	@Override
	protected void initViews() {
		
		contentFrame = (FrameLayout) findViewById(R.id.fl);
		rootLayout = (ViewGroup)findViewById(R.id.ll_tab_back);
		titleView = (TextView)findViewById(R.id.tv_head_title);
		loginView = (TextView)findViewById(R.id.tv_head_right);
	}

	protected void initParams() {
		
		titleView.setText(getString(R.string.brand));
			
			// Logged-in members see no login text; the view keeps its layout text.
			if(StringUtils.isEmpty(AppPrefs.getInstance().getMId())){
				loginView.setText(getString(R.string.login));
			}
			
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fl,BrandFragment.newInstance());
			ft.commit();
	}

	@Override
	protected void initListeners() {
		rootLayout.setOnClickListener(this);
		loginView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

}
