/*
 * Shows a paged grid of bus brands: either every brand or only the ones the member follows, chosen
 * by the "flag" extra. onCreate binds the views, registers for brand-update broadcasts, picks the
 * mode and starts the first load. The pull-down and pull-up gestures set loadMode and pageNo
 * before they call loadBrands. Replies arrive through EventBus in onEventMainThread, which reads
 * loadMode to decide whether to replace or extend the shared brands list and which finish call the
 * refresh layout gets. loadMode and pageNo must therefore be set before each request and left
 * alone until its reply.
 */
package com.rm.bus100.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.BrandAdapter;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.BrandInfo;
import com.rm.bus100.entity.request.BrandRequestBean;
import com.rm.bus100.entity.response.BrandResposeBean;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.view.PullToRefreshLayout;
import com.rm.bus100.view.PullToRefreshListener;
import com.rm.bus100.view.pullableview.PullableGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌联盟列表
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener,PullToRefreshListener{

	private PullToRefreshLayout refreshLayout;
	private PullableGridView gridView;
	private BrandAdapter brandAdapter;
	private TextView titleView;
	private LinearLayout backLayout;
	
	/**
	 * 1-based number of the last page requested. Pull-up raises it and pull-down resets it to 1.
	 * It steps back when a request fails or a loaded page comes back empty.
	 */
	int pageNo=1;
	/**
	 * Brands per page. Pull-up treats a list shorter than pageNo full pages as complete.
	 */
	private int pageSize=21;
	
	String token;
	
	private boolean isMyFollow = false;
	
	private String isFocus;
	
	/**
	 * Filled in place by onEventMainThread; initData hands this same list to BrandAdapter.
	 */
	List<BrandInfo> brands = new ArrayList<BrandInfo>();
	
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);
	
	private View noBrandView;
	
	/**
	 * 刷新模式，1刷新，2加载更多
	 */
	int loadMode;
	
	/**
	 * A flag of 1 opens the followed-brands view; any other value opens the list of all brands.
	 */
	public static void start(Context context,int flag) {
		
		Intent starter = new Intent(context, BrandActivity.class);
		starter.putExtra("flag", flag);
		context.startActivity(starter);
	}
	

	/**
	 * 加载品牌列表
	 */
	void loadBrands(boolean isLoadingShow){
		
		if(isLoadingShow){
			showProgressDialog(getString(R.string.data_loading));
		}
		
		BrandRequestBean requestBean = new BrandRequestBean();
		requestBean.isFocus = isFocus;
		requestBean.pageNo = pageNo+"";
		
		requestBean.pageSize = pageSize+"";
		
		// The reply is not returned here. It is posted as a BrandResposeBean and handled in
		// onEventMainThread.
		RequestManager.getInstance().request(2, ApiUrls.getBrandListUrl(),
				requestBean, BrandResposeBean.class, this);
	}
	
	protected void initParams() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.rm.bus100.brand.update");
		this.registerReceiver(updateReceiver, filter);
	}


	
	@Override
	public void onPullDownRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
		loadMode = 1;
		pageNo = 1;
		loadBrands(false);
		
	}

	@Override
	public void onPullUpLoad(PullToRefreshLayout pullToRefreshLayout) {
		
		// Asks for another page only when every loaded page is full. With pageSize 21 and pageNo
		// 1, 21 brands pass (21 > 20) and page 2 is requested, while 15 brands end the load-more
		// at once.
		if(brands.size()> (pageSize*pageNo) -1){
			loadMode = 2;
			pageNo ++;
			loadBrands(false);
		}else{
			refreshLayout.loadMoreFinish(1);
		}
		
		
	}

	@Override
	protected void initViews() {
		refreshLayout = (PullToRefreshLayout)findViewById( R.id.refresh_view);
        gridView = (PullableGridView)findViewById(R.id.gv_attention);
        titleView = (TextView)findViewById(R.id.tv_head_title);
        backLayout = (LinearLayout)findViewById(R.id.ll_tab_back);
        noBrandView = findViewById(R.id.rl_no_brand);
	}

	@Override
	protected void initData() {
		
		// Both modes read the member id; only isFocus ("1" or "0"), the title and isMyFollow
		// differ.
		if(getIntent().getIntExtra("flag", -1) == 1){
			
			token = AppPrefs.getInstance().getMId();
			
			isFocus = "1";
			titleView.setText(getString(R.string.my_fllow_brand));
			isMyFollow = true;
		}else{
			
			isMyFollow = false;
			
			isFocus = "0";
			token = AppPrefs.getInstance().getMId();
			titleView.setText(getString(R.string.all_brand));
		}
		
		brandAdapter = new BrandAdapter(brands,this);
		gridView.setAdapter(brandAdapter);
		
		loadMode = 1;
		loadBrands(true);
	}

	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(this);
		backLayout.setOnClickListener(this);
		gridView.setOnItemClickListener(new BrandItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if(v == backLayout) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		
		EventBus.getDefault().register(this);
		
		// initViews must run first because initData writes to titleView and gridView and starts
		// the first load.
		initViews();
		initParams();
		initData();
		initListeners();
		setPageName(getString(R.string.page_brand));
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// Unregisters the receiver that initParams registered.
		if (updateReceiver != null) {
			this.unregisterReceiver(updateReceiver);
		}
	}
	
	/**
	 * 品牌加载返回
	 */
	public void onEventMainThread(BrandResposeBean responseBean){
		
		// Every registered subscriber of this event type receives it, so replies whose
		// currentClass is not this activity's class are ignored.
		if(responseBean == null || getClass()!=responseBean.currentClass){
			return;
		}
		
		dismissProgressDialog();
		
		if(responseBean.isSucess()){
			
		    // A refresh replaces the list; a load-more appends to it.
		    if(loadMode == 1){
		    	refreshLayout.refreshFinish(0);
		    	brands.clear();
		    }else{
		    	refreshLayout.loadMoreFinish(0);
		    }
		    
		    if(!StringUtils.isEmpty(responseBean.brandList)){
				
		    	noBrandView.setVisibility(View.GONE);
		    	
				brands.addAll(responseBean.brandList);
				brandAdapter.notifyDataSetChanged();
			}else{
				// An empty page on load-more undoes the pageNo increment from onPullUpLoad, so the
				// next pull asks for the same page again.
				if(loadMode == 1){
					brands.clear();
				}else{
					pageNo --;
				}
				brandAdapter.notifyDataSetChanged();
				
				// The empty-state view appears only for the followed-brands list, after a refresh.
				if(isMyFollow && loadMode == 1){
					noBrandView.setVisibility(View.VISIBLE);
				}
			}
			
		}else{
			
			// Example: after a failed refresh with 30 brands still shown, pageNo becomes (30 + 20)
			// / 21 = 2.
			if(loadMode == 1){
				refreshLayout.refreshFinish(2);
				// The old brands stay listed, so pageNo goes back to the pages they fill.
				pageNo = Math.max(1, (brands.size() + pageSize - 1) / pageSize);
		    }else{
		    	refreshLayout.loadMoreFinish(2);
		    	// Rolls back the page raised in onPullUpLoad so the same page is requested again.
		    	pageNo --;
		    }
		}
	}
}
