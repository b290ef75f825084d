/*
 * Shows one brand's details, notices and hot lines, and lets a logged-in member follow or unfollow
 * the brand. The brand id and title come from the starting intent. loadBrandDetail sends the
 * request, and the BrandDetailResponseBean handler fills the page through showBrandDetail or
 * closes it on failure. A follow click flips isFollowed before calling requestFollow, so the
 * DeleteOrderResponseBean handler reads that flag to know which action succeeded and flips it back
 * on failure. A successful change sends the "com.rm.bus100.brand.update" broadcast that
 * BrandActivity registers for. The hot-line list is a panel that its tab toggles; Back, or leaving
 * for another screen, hides it again.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.rm.bus100.R;
import com.rm.bus100.adapter.HotLineAdapter;
import com.rm.bus100.adapter.NoticeAdapter;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.BrandInfo;
import com.rm.bus100.entity.HotLineInfo;
import com.rm.bus100.entity.response.NoticeMsgResponseBean;
import com.rm.bus100.entity.request.BrandDetailRequestBean;
import com.rm.bus100.entity.response.BrandDetailResponseBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.BitmapCache;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.view.TicketDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView descView;
	private RatingBar ratingBar;
	private TextView nameView,addressView,phoneView;
	private ImageView logoView,attentionIcon;
	private TextView attentionText;
	private LinearLayout attentionLayout;
	private ListView dynamicList;
	private View noticeContainer;
	
	private LinearLayout backLayout;
	private TextView titleView;
	
	/**
	 * Read from the "brandId" extra. It is sent with the detail, follow and unfollow requests and
	 * passed on to the ticket screen.
	 */
	String brandId;// 公司ID
	/**
	 * From the "mTitle" extra; used as the header text and as the title of the about page.
	 */
	private String title;// 基本信息的标题
	
	/**
	 * Both are created in showBrandDetail only when brand info is present, so requestQueue can
	 * still be null in onDestroy.
	 */
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	
	/**
	 * About text of the brand, passed unchanged to HtmlDetailActivity; it stays null until the
	 * detail reply arrives.
	 */
	private String aboutText;
	private TextView ticketView,lineView,aboutView;
	private ListView hotLineListView;
	
	private NoticeAdapter noticeAdapter;
	private HotLineAdapter hotLineAdapter;
	LinearLayout hotLineContainer;
	
	List<NoticeMsgResponseBean> noticeList = new ArrayList<NoticeMsgResponseBean>();
	List<HotLineInfo> hotLineList = new ArrayList<HotLineInfo>();
	/**
	 * Holds the state being requested, not only the confirmed one. It is flipped before a follow
	 * request and restored if that request fails.
	 */
	boolean isFollowed = false;
	/**
	 * Mirrors whether hotLineContainer is visible, so the lines tab and the Back key can toggle
	 * and close the panel.
	 */
	boolean hotLineShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_brand_detail);
		
		EventBus.getDefault().register(this);
		
		initViews();
		initParams();
		initData();
		initListeners();
		setPageName(getString(R.string.page_brand_detail));
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if(requestQueue != null){
			// Stops the Volley queue so image requests do not keep running for a destroyed screen.
			requestQueue.stop();
		}
		super.onDestroy();
	}

	protected void initParams(){
		
		Intent starter = getIntent();
		brandId = starter.getStringExtra("brandId");
		title = starter.getStringExtra("mTitle");
		
	}

	protected void initViews() {
		logoView = (ImageView) findViewById(R.id.iv_logo);
		ratingBar = (RatingBar) findViewById(R.id.rb_brand);
		nameView = (TextView) findViewById(R.id.tv_brandName);
		addressView = (TextView) findViewById(R.id.tv_address);
		phoneView = (TextView) findViewById(R.id.tv_tel);
		descView = (TextView) findViewById(R.id.tv_desc);
		attentionLayout = (LinearLayout) findViewById(R.id.ll_attention);
		attentionIcon = (ImageView)findViewById(R.id.iv_attention);
		attentionText = (TextView) findViewById(R.id.tv_attention);
		dynamicList = (ListView) findViewById(R.id.lv_dynamic);
		noticeContainer = findViewById(R.id.ll_notice_container);
		titleView = (TextView) findViewById(R.id.tv_head_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		ticketView = (TextView) findViewById(R.id.tv_ticket);
		lineView = (TextView)findViewById(R.id.tv_line);
		aboutView = (TextView) findViewById(R.id.tv_about);
		hotLineListView = (ListView) findViewById(R.id.lv_hot_line);
		hotLineContainer = (LinearLayout)findViewById(R.id.ll_hotLine);
	}

	protected void initData() {
		
		// Hidden until the detail reply sets the follow icon, so the button never shows an unknown
		// state.
		attentionLayout.setVisibility(View.INVISIBLE);
		
		hotLineContainer.setVisibility(View.GONE);
		
		noticeAdapter = new NoticeAdapter(noticeList,this);
		dynamicList.setAdapter(noticeAdapter);
		
		titleView.setText(title);
		
		hotLineAdapter = new HotLineAdapter(hotLineList,this);
		hotLineListView.setAdapter(hotLineAdapter);
		
		loadBrandDetail();
	}

	protected void initListeners() {
		
		descView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		backLayout.setOnClickListener(this);
		ticketView.setOnClickListener(this);
		lineView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		
		attentionLayout.setOnClickListener(this);
		dynamicList.setOnItemClickListener(new DynamicItemClickListener(this));
		hotLineListView.setOnItemClickListener(new HotLineItemClickListener(this));
	}
	
	/**
	 * 关注或取消关注
	 */
	void requestFollow(boolean isFollow){
		
		showProgressDialog(getString(R.string.data_loading));
		BrandDetailRequestBean requestBean = new BrandDetailRequestBean();
		requestBean.brandId = brandId;
		
		// Both branches produce a DeleteOrderResponseBean reply; only the URL tells follow from
		// unfollow.
		if(isFollow){
			RequestManager.getInstance().request(2, ApiUrls.getFollowBrandUrl(), requestBean,
					DeleteOrderResponseBean.class,
					this);
		}else{
			RequestManager.getInstance().request(2, ApiUrls.getUnfollowBrandUrl(), requestBean,
					DeleteOrderResponseBean.class,
					this);
		}
	}
	
	/**
	 * 更新关注状态
	 */
	private void updateFollowState(boolean isFollow){
		
		// Sent on every successful change, before the icon is updated; BrandActivity registers a
		// receiver for this action.
		Intent intent = new Intent("com.rm.bus100.brand.update");
		sendBroadcast(intent);
		
		if (isFollow) {
			attentionIcon.setImageResource(R.drawable.icon_attention);
			attentionText.setText(getString(R.string._fllowed));
		} else {
			attentionIcon.setImageResource(R.drawable.icon_add);
			attentionText.setText(getString(R.string._fllow));
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == backLayout){
			finish();
		}else if(v == ticketView){
			//购票
			hotLineContainer.setVisibility(View.GONE);
			// hotLineShown is reset together with the hidden panel so the next lines-tab click
			// opens it again.
			hotLineShown = false;
			Intent intent = new Intent(this,TicketActivity.class);
			// Takes whatever nameView shows, which showBrandDetail fills from the detail reply.
			intent.putExtra("brandName", nameView.getText().toString());
			intent.putExtra("brandId", brandId);
			startActivity(intent);
		}else if(v== lineView){
			//热门线路
			
			if(hotLineList.isEmpty()){
				// With no hot lines the tab only shows a toast, and the panel stays closed.
				ToastUtils.showToast(this, getString(R.string.un_road));
			}else{
				
				if(hotLineShown) {
					hotLineContainer.setVisibility(View.GONE);
					hotLineShown = false;
				}else {
					hotLineContainer.setVisibility(View.VISIBLE);
					hotLineShown = true;
				}
			}
			
		}else if(v== aboutView){
			//关于公司
			hotLineContainer.setVisibility(View.GONE);
			hotLineShown = false;
			Intent intent = new Intent(this,HtmlDetailActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("content", aboutText);
			startActivity(intent);
			
		}else if(v== attentionLayout){
			//关注/取消
			if(StringUtils.isEmpty(AppPrefs.getInstance().getMId())){
				// With no stored member id the click opens the login screen instead of sending a
				// request.
				startActivity(new Intent(this,LoginActivity.class));
			}else{
				
				if(isFollowed){
					
					// Unfollowing asks for confirmation first; what happens after confirmation is
					// up to UnfollowConfirmListener.
					TicketDialogs.showUnfocusDialog(this, getResources().getString(R.string.brand_unFocus_msg),
							new UnfollowConfirmListener(this));
				}else{
					// Here isFollowed is false, so it becomes true and requestFollow(true) sends
					// the follow request. The reply handler relies on this new value.
					isFollowed = (isFollowed ? false : true);
					requestFollow(isFollowed);
				}
			}
		}
		
	}
	
	private void showBrandDetail(BrandDetailResponseBean responseBean){
		
		BrandInfo brandInfo = responseBean.brandDetail;
		
		if(brandInfo!=null){
			
			// A new queue and loader are created on each successful reply that carries brand info.
			requestQueue = Volley.newRequestQueue(this);
			imageLoader = new ImageLoader(requestQueue, new BitmapCache());
			
			String icon = brandInfo.getBrandIcon();
			
			if(!StringUtils.isEmpty(icon)){
				ImageLoader.ImageListener listener = ImageLoader
						.getImageListener(logoView,
								R.drawable.icon_default,
								R.drawable.icon_default);
				imageLoader.get(icon, listener);
			}else{
				logoView.setImageResource(R.drawable.icon_default);
			}
			
			if(!StringUtils.isEmpty(brandInfo.getDescription())){
				descView.setText(Html.fromHtml(brandInfo.getDescription()));
			}
			
			// StringUtils.getRating converts the star-level value for the RatingBar.
			ratingBar.setRating(StringUtils.getRating(brandInfo.getStarLevel()));
			nameView.setText(brandInfo.getBrandName());
			addressView.setText(brandInfo.getAddress());
			phoneView.setText(brandInfo.getPhone());
			
			aboutText = brandInfo.getAbout();
			
			// Only the exact string "1" counts as followed; any other value, null included, shows
			// the follow button.
			if("1".equals(brandInfo.getIsFocus())){
				isFollowed = true;
				attentionIcon.setImageResource(R.drawable.icon_attention);
				attentionText.setText(getString(R.string._fllowed));
			}else{
				isFollowed = false;
				attentionIcon.setImageResource(R.drawable.icon_add);
				attentionText.setText(getString(R.string._fllow));
			}
			
			attentionLayout.setVisibility(View.VISIBLE);
		}
		
		// Both lists are cleared before refilling so a repeated reply does not duplicate entries.
		noticeList.clear();
		
		if(!StringUtils.isEmpty(responseBean.noticeList)){
			noticeContainer.setVisibility(View.VISIBLE);
			
			noticeList.addAll(responseBean.noticeList);
			noticeAdapter.notifyDataSetChanged();
		}else{
			// INVISIBLE rather than GONE keeps the notice area's space in the layout.
			noticeContainer.setVisibility(View.INVISIBLE);
		}
		
		hotLineList.clear();
		
		if(!StringUtils.isEmpty(responseBean.hotLineList)){
			
			hotLineList.addAll(responseBean.hotLineList);
			hotLineAdapter.notifyDataSetChanged();
		}
		
		int maxHeight = getResources().getDimensionPixelSize(R.dimen.pop_hot_line_hight);
		int maxWidth = getResources().getDimensionPixelSize(R.dimen.pop_hot_line_width);
		
		// With fewer than three lines, the panel gets one third of the maximum height per line
		// plus 15 px. For example, a 300 px maximum and 2 lines give 300 / 3 * 2 + 15 = 215, and
		// no lines give 15. Because the division runs first, the third is truncated: a 299 px
		// maximum gives 99 per line.
		if(hotLineList.size()<3){
			
			int height = maxHeight/3*hotLineList.size()+15;
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxWidth,height);
			
			hotLineContainer.setLayoutParams(layoutParams);
			
		}else{
			// Three or more lines use the full maximum height.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxWidth,maxHeight);
			
			hotLineContainer.setLayoutParams(layoutParams);
		}
		
	}
	
	/**
	 * 加载品牌详情
	 */
	private void loadBrandDetail(){
		showProgressDialog(getString(R.string.data_loading));
		BrandDetailRequestBean requestBean = new BrandDetailRequestBean();
		requestBean.brandId = brandId;
		
		RequestManager.getInstance().request(2, ApiUrls.getBrandDetailUrl(), requestBean,
				BrandDetailResponseBean.class,
				this);
	}
	
	
	public void onEventMainThread(BrandDetailResponseBean responseBean){
		
		// Replies whose currentClass is not this activity's class reached this subscriber only
		// because it is registered for the type, so they are ignored.
		if(responseBean == null || getClass()!=responseBean.currentClass){
			return;
		}
		
		dismissProgressDialog();
		
		if(responseBean.isSucess()){
			showBrandDetail(responseBean);
		}else{
			if(!StringUtils.isEmpty(responseBean.error)){
				ToastUtils.showToast(this, responseBean.error);
			}
			
			// Without the detail the page has nothing to show, so it closes after the optional
			// error toast.
			finish();
		}
		
	}
	
	/**
	 * 关注或取消关注返回
	 */
	public void onEventMainThread(DeleteOrderResponseBean responseBean){
		if(responseBean == null|| getClass()!=responseBean.currentClass){
			return;
		}
		
		dismissProgressDialog();
		
		if(responseBean.isSucess()){
			
			// isFollowed already holds the requested state, so it selects the success message and
			// the icon state passed to updateFollowState.
			if(isFollowed){
				ToastUtils.showToast(this, getString(R.string.fllow_sucess));
				isFollowed = true;
				updateFollowState(isFollowed);
				
			}else{
				ToastUtils.showToast(this, getString(R.string.cancel_fllow_sucess));
				isFollowed = false;
				updateFollowState(isFollowed);
			}
		}else{
			// A failed request restores the state from before the click; the icon was never
			// changed.
			isFollowed = !isFollowed;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = false;
		
		 // While the hot-line panel is open, Back only closes it. The key is not passed to super,
		 // so the screen stays.
		 if (keyCode == KeyEvent.KEYCODE_BACK && hotLineShown) {  
			 
			 hotLineContainer.setVisibility(View.GONE);
			 hotLineShown = false;
	     }else{
	    	 result = super.onKeyDown(keyCode, event);  
	     }
		
		return result;
	}
}
