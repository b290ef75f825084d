/*
 * Shows the user's ticket-grab orders, a reminder notice and embedded text, all from one list
 * request whose reply arrives as a RobListResponseBean event. The same request is sent on start,
 * after a child result of 300, and on an EmptyHolder or enabled BoolStringHolder event. Only the
 * start and result-triggered loads show a progress dialog. A successful reply is kept in
 * robListResponse and its protocol is cached under RobProtocolKey. Either add button passes the
 * reply's reminder text and title to RobFillTicketActivity.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.RobTicketAdapter;
import com.rm.bus100.entity.request.RobListRequestBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.RobListResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.flags.EmptyHolder;
import com.rm.bus100.cache.CacheOwner;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.NoScorllListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RobTicketHomeActivity extends BaseActivity implements View.OnClickListener {
    
    private Button addButton;
    private Button addButton2;
    private TextView titleText;
    private TextView yumaiText;
    private TextView tipTitleText;
    private TextView winxinTipText;
    List<OrderInfoResponseBean> orderList;
    
    private NoScorllListView robList;
    private RobTicketAdapter robAdapter;
    /**
     * Last successful list reply; stays null until one arrives, and failed replies do not replace
     * it.
     */
    private RobListResponseBean robListResponse;
    private View backLayout;
    /**
     * Cleaned reminder HTML from the latest reply that had a remind; keeps the older value when a
     * later reply has none.
     */
    private String remindText;

    private ViewGroup emptyContainer;
    private ViewGroup contentContainer;
    private ViewGroup tipContainer;

    public static void start(Context context){
        Intent intent=new Intent(context,RobTicketHomeActivity.class);
        context.startActivity(intent);
    }
    
	@Override
	protected void initData() {
		orderList=new ArrayList<OrderInfoResponseBean>();
		robAdapter=new RobTicketAdapter(orderList, this);
		// Needs robList, so findViews must run before initData, as it does in onCreate.
		robList.setAdapter(robAdapter);
		
	}

	@Override
	protected void findViews() {
		addButton=(Button) findViewById(R.id.btn_add);
		addButton2=(Button) findViewById(R.id.btn_add2);
		
		titleText=(TextView) findViewById(R.id.tv_head_title);
		tipTitleText=(TextView) findViewById(R.id.tv_tip_title);
		backLayout=findViewById(R.id.ll_tab_back);
		titleText.setText("抢票");
		yumaiText=(TextView) findViewById(R.id.tv_yumai);
		winxinTipText=(TextView) findViewById(R.id.tv_winxintishi_content);
		robList=(NoScorllListView) findViewById(R.id.lv_rob_list);
		
		emptyContainer=(ViewGroup) findViewById(R.id.ll_no_order_container);
		contentContainer=(ViewGroup) findViewById(R.id.fl_content_container);
		tipContainer=(ViewGroup) findViewById(R.id.ll_tip_container);
	}

	@Override
	protected void initViews() {
		loadRobList(true);
	}

	private void loadRobList(boolean isShowDialog) {
        if(isShowDialog) {
        	// Event-driven reloads pass false so they refresh silently; the reply handler calls
        	// dismissProgressDialog either way.
        	showProgressDialog("");
        }
        RobListRequestBean bean=new RobListRequestBean();
        RequestManager.getInstance().request(2, ApiUrls.getPresellListAndLoadInfoUrl(), bean, RobListResponseBean.class, this);
    }

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		addButton2.setOnClickListener(this);
		addButton.setOnClickListener(this);
        robList.setOnItemClickListener(new RobTicketHomeItemClickListener(this));
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 300 from a launched activity triggers a reload; any other result leaves
        // the list as it was.
        if(resultCode==300){
        	loadRobList(true);
        }
    }

	@Override
	public void onClick(View v) {
		if(v==backLayout){
			finish();
		}else if(v==addButton||v==addButton2){
			// Reads the title from the last successful list response. It is null until a response
			// with a remind has arrived.
			RobFillTicketActivity.start(RobTicketHomeActivity.this,remindText,(robListResponse!=null&&robListResponse.remind!=null)?robListResponse.remind.title:null);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_ticket_home);
        EventBus.getDefault().register(this);
        findViews();
        initData();
        initViews();
        setListeners();
        setPageName("抢票首页页面");
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
	
	public void onEventMainThread(EmptyHolder holder){
	    loadRobList(false);
	}
	
	public void onEventMainThread(BoolStringHolder holder){
	    if(holder.enabled){
	        loadRobList(false);
	    }else{
            // A disabled holder clears the orders and shows the empty view without contacting the
            // server.
            orderList.clear();
            robAdapter.notifyDataSetChanged();
	        contentContainer.setVisibility(View.GONE);
	        emptyContainer.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * 抢票列表的返回
	 * @param response
	 */
	public void onEventMainThread(RobListResponseBean response) {
		if (response!=null && getClass()==response.currentClass) {
			dismissProgressDialog();
			if(response.isSucess()){
				this.robListResponse=response;
				// Stored before the remind and order checks, so the protocol is cached on every
				// successful reply, even one with no orders.
				CacheOwner.getInstance().put("RobProtocolKey",this.robListResponse.protocol);

				//温馨提示
                if(response.remind!=null){
                    tipContainer.setVisibility(View.VISIBLE);
                    // Turns paragraph markup into line breaks and strips the literal heading text:
                    // "<p>A</p><p>B</p>" becomes "A<br><br>B<br><br>". The cleaned text is written
                    // back into the reply object, which robListResponse also refers to.
                    response.remind.content=response.remind.content.replaceAll("<p>","").replace("</p>","<br><br>").replaceAll("温馨提示","");
                    remindText=response.remind.content;
                    winxinTipText.setText(Html.fromHtml(response.remind.content));
                    tipTitleText.setText(response.remind.title);
                }
				
				if(response.embedContent!=null){
					yumaiText.setText(response.embedContent.content);
					yumaiText.setVisibility(View.VISIBLE);
				}else{
					yumaiText.setVisibility(View.GONE);
				}
				
				// The empty branch only swaps containers, so orderList keeps its previous rows,
				// hidden from view.
				if(!StringUtils.isEmpty(response.orderList)){
					orderList.clear();
					contentContainer.setVisibility(View.VISIBLE);
					emptyContainer.setVisibility(View.GONE);
					orderList.addAll(response.orderList);
					// orderList is refilled and then passed to the adapter, which was built over
					// this same list in initData.
					robAdapter.updateOrders(orderList);
				}else{
					contentContainer.setVisibility(View.GONE);
					emptyContainer.setVisibility(View.VISIBLE);
				}
				
			}else {
	            if(!StringUtils.isEmpty(response.error)){
	            	ToastUtils.showToast(this,response.error);
	            }
	        }
		}
	}

}
