/*
 * Lets the user pick riders from the account's rider list fetched from the server, add a new rider
 * through a contact dialog, and return the picked riders to the calling screen. Server calls go
 * through RequestManager, and their replies arrive as EventBus events that are handled only when
 * the reply's currentClass is this activity. mContactInfos holds the rows. The adapter's
 * checkedStates, keyed by row position, holds which rows are checked. Before each reload after an
 * add, the checks are copied into mCheckedContactInfos so the adapter can re-apply them to the new
 * list.
 */
package com.rm.bus100.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.RiderAdapter;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.entity.request.AddRiderRequestBean;
import com.rm.bus100.entity.request.RiderRequestBean;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.MyRiderResponseBean;
import com.rm.bus100.callback.InputsCallback;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.CallUtil;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.FDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:乘车人管理界面
 * 
 */
public class RiderActivity extends BaseActivity implements View.OnClickListener,InputsCallback {

	/**
	 * Filled only from the server rider list; positions here line up with the adapter's
	 * checkedStates keys.
	 */
	private List<ContactInfo> mContactInfos = new ArrayList<ContactInfo>();
	/**
	 * Selection handed in by the caller, then rebuilt from checkedStates before each reload so
	 * checks survive the refresh.
	 */
	private List<ContactInfo> mCheckedContactInfos = new ArrayList<ContactInfo>();
	private LinearLayout mHeadBackLl;
	private TextView mHeadTitleTv;
	private ImageView mHeadRightTv;
	private ListView mListView;
	private Button btn_add1,btn_ok;
	private TextView mOperationTv;
	private RiderAdapter mAdapter;
	private Dialog addDialog;
	private EditText mPhoneEdt,mNameEdt;
	private int LIMIT_NUMBER;//最多选中号码个数
	private String promptStr = "";//超过限制的提示语
	private ViewGroup rl_empty;
	private ViewGroup rl_content_container;
	private ViewGroup fl_container;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the finished activity no longer receives
		// reply events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rider);
		// Registered before any request is sent, so the first rider-list reply cannot arrive
		// before a handler exists.
		EventBus.getDefault().register(this);
		// initViewData needs the views from initView and the limit and selection from initData,
		// and it fires the first rider-list request; initEvent only wires listeners afterwards.
		initView();
		initData();
		initViewData();
		initEvent();
		setPageName(getString(R.string.user_ride));
	}

	@Override
	protected void initData() {
		// Defaults to 0 when the caller passes no limit; the value is forwarded to the adapter
		// unchanged.
		LIMIT_NUMBER = getIntent().getIntExtra("LIMIT_NUMBER", 0);
		promptStr = getIntent().getStringExtra("promptStr");
		mCheckedContactInfos.clear();
		// The caller's earlier selection is copied in here and stays in use until the first reload
		// after an add rebuilds it.
		mCheckedContactInfos.addAll((List<ContactInfo>) getIntent().getSerializableExtra("mCheckedContactInfos"));
	}
	
	@Override
	protected void initView() {
		mHeadBackLl = (LinearLayout) findViewById(R.id.ll_tab_back);
		mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
		mOperationTv = (TextView)findViewById(R.id.tv_head_right);
		mOperationTv.setVisibility(View.GONE);
		mHeadRightTv = (ImageView) findViewById(R.id.iv_head_right2);
		mHeadRightTv.setVisibility(View.VISIBLE);
		mHeadRightTv.setBackgroundResource(R.drawable.icon_nav_add_selector);
		mListView = (ListView)findViewById(R.id.listview);
		btn_add1 = (Button)findViewById(R.id.btn_add1);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		
		rl_empty = (ViewGroup) findViewById(R.id.rl_empty);
		rl_content_container = (ViewGroup) findViewById(R.id.rl_content_container);
		fl_container = (ViewGroup) findViewById(R.id.fl_container);
	}

	private void showLoadView() {
	}

	private void showEmptyView(){
		rl_empty.setVisibility(View.VISIBLE);
		rl_content_container.setVisibility(View.INVISIBLE);
	}
	private void showContentView() {
		rl_empty.setVisibility(View.INVISIBLE);
		rl_content_container.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViewData() {
		mHeadTitleTv.setText(getString(R.string.choose_ride));
		mAdapter = new RiderAdapter(mContactInfos, mCheckedContactInfos,this,LIMIT_NUMBER,promptStr);
		mListView.setAdapter(mAdapter);
		getRider();
	}


	/**
	 * Rejects a new rider whose certificate number and type match an existing row, then one whose
	 * mobile matches an existing row. On either match it shows a toast and returns with the dialog
	 * still open. Only a new rider dismisses addDialog, which onClick set, and sends the add
	 * request.
	 */
	protected void addFriendInfo(FriendInfo friendInfo) {
		if (!StringUtils.isEmpty(mContactInfos)) {
			for (ContactInfo f : mContactInfos) {
				if (f.isSameCertNO(friendInfo.getMfCertNo(), friendInfo.getMfCertType())) {
					ToastUtils.showToast(this, this.getString(R.string.tip_same_idcard));
					return;
				}
			}
		}
		if(!StringUtils.isEmpty(mContactInfos)){
			for (ContactInfo c : mContactInfos) {
				if(friendInfo.getMfMobile().equals(c.getTckMobile())){
					ToastUtils.showToast(this, this.getString(R.string.tip_phone_repeat));
					return;
				}
			}
		}
		addDialog.dismiss();
		requestAddRider(friendInfo);
	}
	
	/**
	 * The reply is typed as CancelOrderResponseBean and is handled by the onEventMainThread
	 * overload for that type.
	 */
	private void requestAddRider(FriendInfo addFriendInfo){
		showProgressDialog(getString(R.string.data_loading));
		AddRiderRequestBean bean = new AddRiderRequestBean();
		bean.mfName = addFriendInfo.getMfName();
		bean.mfMobile = addFriendInfo.getMfMobile();
		bean.mfCertType = addFriendInfo.getMfCertType();
		bean.mfCertNo = addFriendInfo.getMfCertNo();
		bean.mfType = "0";
		bean.mfName = addFriendInfo.getMfName();
		RequestManager.getInstance().request(2, ApiUrls.getAddFriendUrl(), bean, CancelOrderResponseBean.class, this);
	}
	/**
	 * On a successful add, the rows checked now are saved by position before getRider replaces
	 * mContactInfos. For example, checks {0:true, 1:false} save contact 0, and the adapter
	 * re-checks that contact in the fresh list.
	 */
	public void onEventMainThread(CancelOrderResponseBean event) {
		if (event != null && getClass() == event.currentClass) {
			dismissProgressDialog();
			if (event.isSucess()) {
				mCheckedContactInfos.clear();
				for (int i = 0; i < mAdapter.checkedStates.size(); i++) {
					if (mAdapter.checkedStates.get(i)) {
						mCheckedContactInfos.add(mContactInfos.get(i));
					}
				}
				getRider();
				return;
			}
			if(!StringUtils.isEmpty(event.error))
				ToastUtils.showToast(this, event.error);
		}
	}
	
	@Override
	protected void initEvent() {
		mHeadBackLl.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_add1.setOnClickListener(this);
		mHeadRightTv.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				((CheckBox)view.findViewById(R.id.checkbox)).setChecked(!mAdapter.checkedStates.get(position));
				if(mAdapter.checkedStates.get(position)){
					view.setBackgroundDrawable(null);
				}else{
					view.setBackgroundResource(R.color.white);
				}
			}
		});
	}
	
	/**
	 * Sends an empty request for the whole rider list; the reply replaces the rows in
	 * onEventMainThread(MyRiderResponseBean).
	 */
	private void getRider(){
		showLoadView();
		showProgressDialog(getString(R.string.data_loading));
		RiderRequestBean bean = new RiderRequestBean();
		RequestManager.getInstance().request(2, ApiUrls.getPullFriendUrl(), bean, MyRiderResponseBean.class, this);
	}

	/**
	 * A successful reply replaces mContactInfos and rebuilds the checked map; an empty one also
	 * switches to the empty view. A failed reply only switches to the empty view.
	 */
	public void onEventMainThread(MyRiderResponseBean event) {
		if (event != null && getClass() == event.currentClass) {
			dismissProgressDialog();
			if (event.isSucess()) {
				if (!StringUtils.isEmpty(event.friendList)) {
					mContactInfos.clear();
					for (FriendInfo f : event.friendList) {
						mContactInfos.add(new ContactInfo(f));
					}
					mAdapter.updateSelection(LIMIT_NUMBER, mCheckedContactInfos);
					mAdapter.notifyDataSetChanged();
					showContentView();
				} else {
					// Clears the rows on an empty reply too, so riders from an earlier load do not
					// stay on screen behind the empty view.
					mContactInfos.clear();
					mAdapter.updateSelection(LIMIT_NUMBER, mCheckedContactInfos);
					mAdapter.notifyDataSetChanged();
					showEmptyView();
				}
			}else{
				showEmptyView();
				if(!StringUtils.isEmpty(event.error))
					ToastUtils.showToast(this, event.error);
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == mHeadBackLl) {
			finish();
		} else if (v == btn_ok) {
			// Collects checked rows in list order. For example, checkedStates {0:true, 1:false,
			// 2:true} yields contacts 0 and 2, returned under "mContacts" with RESULT_OK.
			List<ContactInfo> list = new ArrayList<ContactInfo>();
			for (int i = 0; i < mAdapter.checkedStates.size(); i++) {
				if (mAdapter.checkedStates.get(i)) {
					list.add(mContactInfos.get(i));
				}
			}
			Intent intent = new Intent();
			intent.putExtra("mContacts", (Serializable) list);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v == mHeadRightTv || v == btn_add1) {
			// Both the header add icon and the add button open the same dialog. The FriendInfo
			// entered there comes back through returnContact into the duplicate checks of
			// addFriendInfo.
			addDialog = FDialog.showContactDialog(this, null, this, new FOnClickListener.OnAddContactReturnClickListener() {
				
				@Override
				public void returnContact(FriendInfo f) {
					addFriendInfo(f);
				}
			});
		}
	}

	@Override
	public void onFieldsFilled(EditText mPhoneEdt,EditText nameEdt) {
		this.mPhoneEdt = mPhoneEdt;
		this.mNameEdt = nameEdt;
		startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),0);
	}
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only resultCode is checked. A cancelled pick leaves the fields unchanged, and index 0 of
	    // the contact data is used as the name and index 1 as the phone.
	    switch (resultCode) {
		case RESULT_OK:
			String[] infos = CallUtil.readContact(this,data);
			mNameEdt.setText(infos[0]);
			mPhoneEdt.setText(infos[1]);
			break;
		}
	}  

}
