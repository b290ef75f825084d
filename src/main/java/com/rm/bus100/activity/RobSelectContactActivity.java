/*
 * Lets the user pick saved riders, up to a limit, and return them to the caller, and lets them add
 * or edit riders along the way. The rider list is fetched through BusApi and arrives as an
 * EventBus event. Every handler ignores responses whose currentClass is not this activity.
 * contacts holds the fetched rows and checkedContacts holds the selection to restore after each
 * reload. Editing records the tapped row in selectedContact, and a successful edit reply swaps
 * newContact into that row's slot. Pressing OK returns the adapter's selected contacts under
 * "mContacts" with RESULT_OK.
 */
package com.rm.bus100.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.RiderSelectAdapter;
import com.rm.bus100.app.AppConfig;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.callback.InputsCallback;
import com.rm.bus100.callback.ItemSelectCallback;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.entity.request.AddRiderRequestBean;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.ModifyUserInfoResponseBean;
import com.rm.bus100.entity.response.MyRiderResponseBean;
import com.rm.bus100.entity.response.RefundResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.CallUtil;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.TicketDialogs;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RobSelectContactActivity extends BaseActivity implements
		View.OnClickListener, ItemSelectCallback,InputsCallback {
	
	private TextView titleText;
	private TextView alreadyCountText;
	private ImageView rightIcon;

	private ListView listView;
	private Button addButton;
	private Button okButton;
    RiderSelectAdapter riderAdapter;
	private ViewGroup emptyContainer;
	private ViewGroup contentContainer;
	private LinearLayout backLayout;
	
	/**
	 * Read from LIMIT_NUMBER and defaulting to 0 when the extra is absent; handed to the adapter
	 * when it is created and again on every reload.
	 */
	private int limitNumber;
	private Dialog dialog;
	private FriendInfo friendInfo;
	/**
	 * Row the user tapped to edit, set in onItemSelected; the edit reply looks it up in contacts
	 * to find the slot that newContact takes.
	 */
	private ContactInfo selectedContact;
	/**
	 * Built from the edit being sent, before the request goes out, so the reply handler has the
	 * new row ready to insert.
	 */
	private ContactInfo newContact;


	private List<ContactInfo> contacts=new ArrayList<ContactInfo>();
	/**
	 * Selection to re-apply through updateSelection after each list reload; seeded from the
	 * caller's extra and rebuilt from the adapter's checked rows after a successful
	 * CancelOrderResponseBean.
	 */
	private List<ContactInfo> checkedContacts=new ArrayList<ContactInfo>();
	private String promptText="";

	@Override
	protected void initData() {
		limitNumber=getIntent().getIntExtra("LIMIT_NUMBER", 0);
		promptText=getIntent().getStringExtra("promptStr");
		checkedContacts.clear();
		// The caller must pass mCheckedContactInfos as a serializable list of ContactInfo, because
		// addAll on a null extra would throw. Clearing first keeps a repeated call from
		// duplicating entries.
		checkedContacts.addAll((List<ContactInfo>)getIntent().getSerializableExtra("mCheckedContactInfos"));
	}

	@Override
	protected void findViews() {
		backLayout=(LinearLayout) findViewById(R.id.ll_tab_back);
		titleText=(TextView) findViewById(R.id.tv_head_title);
		
		alreadyCountText=(TextView) findViewById(R.id.tv_already_person_most);
		
		findViewById(R.id.tv_head_right).setVisibility(View.GONE);
		
		rightIcon=(ImageView) findViewById(R.id.iv_head_right2);
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setBackgroundResource(R.drawable.people_add);
		
		listView=(ListView) findViewById(R.id.listview);
		addButton=(Button) findViewById(R.id.btn_add1);
		okButton=(Button) findViewById(R.id.btn_ok);
		
		emptyContainer=(ViewGroup) findViewById(R.id.rl_empty);
		contentContainer=(ViewGroup) findViewById(R.id.rl_content_container);
		
		
	}

	@Override
	protected void initViews() {
        titleText.setText(getString(R.string.choose_ride));
        // Built after initData so that limitNumber, promptText and the initial selection exist;
        // the adapter also receives the count label, the OK button and this activity.
        riderAdapter=new RiderSelectAdapter(contacts, checkedContacts, this, limitNumber, promptText, alreadyCountText,okButton,this);
        listView.setAdapter(riderAdapter);
        loadContacts();
		
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		listView.setOnItemClickListener(new RobSelectContactItemClickListener(this));
	}

	private void resetView(){
		
	}
	
	private void showContent(){
		emptyContainer.setVisibility(View.INVISIBLE);
		contentContainer.setVisibility(View.VISIBLE);
	}
	
	private void showEmpty(){
		emptyContainer.setVisibility(View.VISIBLE);
		contentContainer.setVisibility(View.INVISIBLE);
	}
	
	
	private void loadContacts(){
		resetView();
		showProgressDialog(getString(R.string.data_loading));
		// The result arrives later as a MyRiderResponseBean event, whose handler dismisses this
		// dialog.
		BusApi.getInstance().getMyRiders(this);
	}

	@Override
	public void onClick(View v) {
		if(v==backLayout){
			finish();
		}else if(v==okButton){
			Intent intent=new Intent();
			// Returns the adapter's current selection rather than checkedContacts, which only
			// changes on initData and on the CancelOrderResponseBean reply.
			intent.putExtra("mContacts",(Serializable) riderAdapter.getSelectedContacts());
			setResult(RESULT_OK, intent);
			finish();
		}else if(v==rightIcon||v==addButton){
			// Passing null as the rider opens the dialog with nothing prefilled; it is kept in the
			// dialog field because validateFriend dismisses it once a save is sent.
			dialog = TicketDialogs.showAddContactDialog(this,null,this,new RobSelectContactAddListener(this));
		}
		
	}

	private void requestAddRider(FriendInfo friendInfo) {
		// Sends an edit of an existing rider: mfId is copied so the modify URL targets that rider.
		// The reply comes back as a RefundResponseBean event, handled below.
		newContact=new ContactInfo(friendInfo);
		showProgressDialog("修改常用乘车人");
		AddRiderRequestBean bean = new AddRiderRequestBean();
		bean.mfName = friendInfo.getMfName();
		bean.mfMobile = friendInfo.getMfMobile();
		bean.mfCertType = friendInfo.getMfCertType();
		bean.mfCertNo = friendInfo.getMfCertNo();
		bean.mfId=friendInfo.getMfId();
		bean.mfType="0";
		RequestManager.getInstance().request(2, ApiUrls.getModifyFriendUrl(), bean, RefundResponseBean.class, this);
	}
	
	private void modifyRider(ContactInfo contactInfo) {
		showProgressDialog("修改常用乘车人");
		BusApi.getInstance().modifyRider(this, contactInfo);
	}

	private void saveFriend(FriendInfo mCacheFriend) {
		showProgressDialog(getString(R.string.data_loading));
		BusApi.getInstance().addRider(this, mCacheFriend);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contact);
		EventBus.getDefault().register(this);
		// findViews must run before initViews and setListeners, and initData before initViews,
		// because the adapter needs both the views and the intent extras. Registering with
		// EventBus first lets the load started in initViews deliver its reply.
		findViews();
		initData();
		initViews();
		setListeners();
		setPageName(getString(R.string.user_ride));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 取后台常用乘车人信息的返回
	 * @param contactsResp
	 */
	public void onEventMainThread(MyRiderResponseBean contactsResp) {
		// Only responses tagged with this class are handled, so events of the same bean type meant
		// for other screens are ignored.
		if (contactsResp!=null && getClass() == contactsResp.currentClass) {
			dismissProgressDialog();
			if (contactsResp.isSucess()) {
				// On an empty list, contacts is cleared and the empty view shows.
				if(!StringUtils.isEmpty(contactsResp.friendList)){
					contacts.clear();
					for (FriendInfo info : contactsResp.friendList) {
						ContactInfo contactInfo=new ContactInfo(info);
						contacts.add(contactInfo);
					}
					// Re-applies checkedContacts to the freshly built rows, capped by limitNumber,
					// before the list redraws.
					riderAdapter.updateSelection(limitNumber,checkedContacts);
					riderAdapter.notifyDataSetChanged();
					showContent();
				}else{
					contacts.clear();
					riderAdapter.updateSelection(limitNumber,checkedContacts);
					riderAdapter.notifyDataSetChanged();
					showEmpty();
				}
			} else {
				showEmpty();
				if (!StringUtils.isEmpty(contactsResp.error)) {
					ToastUtils.showToast(this, contactsResp.error);
				}
			}
		}
	}
	
	public void onEventMainThread(CancelOrderResponseBean resp) {
		if (resp!=null && getClass() == resp.currentClass) {
			dismissProgressDialog();
			if (resp.isSucess()) {
				checkedContacts.clear();
				// checkedStates is index-aligned with the adapter's contacts, so the checked rows
				// are copied into checkedContacts and the reload below can restore them; for
				// example, states [false, true] keep only the second row.
				for(int i=0;i<riderAdapter.checkedStates.size();i++){
					boolean is_checked=riderAdapter.checkedStates.get(i);
					if(is_checked){
						checkedContacts.add(riderAdapter.contacts.get(i));
					}
				}
				loadContacts();
			} else {
				if(!StringUtils.isEmpty(resp.error)){
					ToastUtils.showToast(RobSelectContactActivity.this, resp.error);
				}
			}
		}

	}
	
	/**
	 * 修改某一个常用乘车人的返回
	 * @param resp
	 */
	public void onEventMainThread(RefundResponseBean resp) {
		if (resp!=null && getClass() == resp.currentClass) {
			dismissProgressDialog();
			if (resp.isSucess()) {
				// Acts only on an edit started from onItemSelected and sent by requestAddRider; if
				// selectedContact is no longer in contacts, the list is left unchanged.
				if(selectedContact!=null&&newContact!=null&&contacts.contains(selectedContact)){
					if(!selectedContact.getCertNO().equals(newContact.getCertNO())){//证件号码变了，缓存中该乘车人的值置为0
						AppConfig.cache.put(newContact.getId(), 0);
					}
					// Replacing at the same index keeps the row's position: editing row 2 of 5
					// puts newContact back at index 2.
					int index=contacts.indexOf(selectedContact);
					contacts.remove(selectedContact);
					contacts.add(index, newContact);
					riderAdapter.notifyDataSetChanged();
				}
			} else {
				if(!StringUtils.isEmpty(resp.error)){
					ToastUtils.showToast(RobSelectContactActivity.this, resp.error);
				}
			}
		}

	}

	public void onEventMainThread(ModifyUserInfoResponseBean responseBean) {
		if (responseBean!=null && getClass() == responseBean.currentClass) {
			dismissProgressDialog();
			if (responseBean.isSucess()) {
				ToastUtils.showToast(this, "修改乘车人信息成功");
			}
		}
	}

	@Override
	public void onFieldsFilled(EditText nameInput, EditText phoneInput) {
		this.nameInput=nameInput;
		this.phoneInput=phoneInput;
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 0);
	}
	
	private EditText nameInput;
	private EditText phoneInput;


	/**
	 * Checks a new rider before saving it. It rejects a cert number and type already held by any
	 * saved rider, then a mobile already used by any saved rider. Either conflict shows a toast
	 * and leaves the dialog open. Only when both checks pass is the dialog dismissed and addRider
	 * called, so the dialog field must already hold the add dialog.
	 */
	protected void validateFriend(final FriendInfo friendInfo)
	{
		//先判断已存乘车人中是否有证件号相同的，如果相同则提示
		boolean hasIDCardConflict = false;
		if (!StringUtils.isEmpty(contacts))
		{
			for (ContactInfo contactInfo : contacts)
			{
				if (contactInfo.isSameCertNO(friendInfo.getMfCertNo(),friendInfo.getMfCertType()))
				{
					hasIDCardConflict = true;
					break;
				}
			}
		}
		if (hasIDCardConflict)
		{
			ToastUtils.showToast(this, getString(R.string.tip_idcard_repeat));
		}
		else
		{
			//如果不相同再判断填写的手机号是否和已存乘车人相同 
			if (StringUtils.isEmpty(contacts) || friendInfo.getMfMobile() == null)
			{
				dialog.dismiss();
				saveFriend(friendInfo);
				return;
			}
			boolean hasPhoneConflict = false;
			for (ContactInfo contactInfo : contacts)
			{
				if (friendInfo.getMfMobile().equals(contactInfo.getTckMobile()))
				{
					hasPhoneConflict = true;
					break;
				}
			}
			if (hasPhoneConflict)
			{
				//如果相同则提示
				ToastUtils.showToast(this, getString(R.string.tip_phone_repeat));
			}
			else
			{
				//如果都不相同，将数据传给后台执行新增乘车人操作。
				dialog.dismiss();
				saveFriend(friendInfo);
			}
		}
	}
	
	/**
	 * Runs the same two checks as validateFriend for an edit, but every comparison skips the rider
	 * whose id equals mfId. Editing rider A while keeping A's own cert number or mobile therefore
	 * raises no conflict. Returns true only when the modify request was sent and false after a
	 * conflict toast; unlike validateFriend, it dismisses no dialog itself.
	 */
	protected boolean checkAndAddRider(FriendInfo mCacheFriend) {
		//先判断除自己以外的已存乘车人是否有证件号相同的
		boolean hasIDCardConflict = false;
		if (!StringUtils.isEmpty(contacts))
		{
			for (ContactInfo contactInfo : contacts)
			{
				if (!contactInfo.getId().equals(mCacheFriend.getMfId())
						&& contactInfo.isSameCertNO(mCacheFriend.getMfCertNo(), mCacheFriend.getMfCertType()))
				{
					hasIDCardConflict = true;
					break;
				}
			}
		}
		if (hasIDCardConflict)
		{
			ToastUtils.showToast(this, getString(R.string.tip_idcard_repeat));
			return false;
		}
		else
		{
			//如果不相同再判断填写的手机号是否和除自己以外的已存乘车人相同 
			if (StringUtils.isEmpty(contacts) || mCacheFriend.getMfMobile() == null)
			{
				requestAddRider(mCacheFriend);
				return true;
			}
			boolean hasPhoneConflict = false;
			for (ContactInfo contactInfo : contacts)
			{
				if(!contactInfo.getId().equals(mCacheFriend.getMfId())
						&& mCacheFriend.getMfMobile().equals(contactInfo.getTckMobile()))
				{
					hasPhoneConflict = true;
					break;
				}
			}
			if (hasPhoneConflict)
			{
				//如果相同则提示
				ToastUtils.showToast(this, getString(R.string.tip_phone_repeat));
				return false;
			}
			else
			{
				//如果都不相同，将数据传给后台执行修改乘车人操作。
				requestAddRider(mCacheFriend);
				return true;
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is treated as the contact pick started in onFieldsFilled, since
		// requestCode is not checked. Index 0 of readContact's result goes to the phone field and
		// index 1 to the name field, both stored by onFieldsFilled.
		if(resultCode==RESULT_OK){
			//读取选中的联系人
			String[] contact=CallUtil.readContact(RobSelectContactActivity.this, data);
			phoneInput.setText(contact[0]);
			nameInput.setText(contact[1]);
		}
	}
	Dialog optionsDialog;

	
	@Override
	public void onItemSelected(int position) {
		
		// Remembering the row lets the edit reply replace it in place; the FriendInfo copy
		// prefills the edit dialog.
		selectedContact=contacts.get(position);
		friendInfo = new FriendInfo(contacts.get(position));
		optionsDialog = TicketDialogs.showAddContactDialog(this,
                friendInfo, RobSelectContactActivity.this,
                new RobSelectContactConfirmListener(this));
		
	}
}
