/*
 * Lets the user pick riders for a ticket from their saved rider list, and add or edit saved
 * riders. Extras from the starting intent give the pick limit, the prompt text, the already
 * checked riders and the ticket types. The list is fetched through BusApi and arrives as a
 * MyRiderResponseBean on the EventBus, which fills the shared contacts list that RiderAdapter2
 * displays. Each onEventMainThread handler ignores beans whose currentClass is not this activity.
 * Editing keeps editContact and updatedContact between the request and its reply. The OK button
 * returns the adapter's selection under "mContacts" unless two selected riders share a notify
 * phone number.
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
import com.rm.bus100.adapter.RiderAdapter2;
import com.rm.bus100.app.AppConfig;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.callback.InputsCallback;
import com.rm.bus100.callback.ItemSelectCallback;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.entity.request.AddRiderRequestBean;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.ModifyUserInfoResponseBean;
import com.rm.bus100.entity.response.MyRiderResponseBean;
import com.rm.bus100.entity.response.RefundResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.CallUtil;
import com.rm.bus100.utils.IndexedViewCallback;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.TicketDialogs;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectContactActivity extends BaseActivity implements View.OnClickListener, ItemSelectCallback, InputsCallback, IndexedViewCallback {

    private LinearLayout backLayout;

    private int limitNumber;// 选择的乘车人数

    /**
     * Riders that should show as checked. They are seeded from the intent, rebuilt from the
     * adapter's states before a reload, and handed to RiderAdapter2.updateSelection after each
     * load.
     */
    private List<ContactInfo> checkedContacts = new ArrayList<ContactInfo>();

    private ListView listView;
    private Button addButton;
    private TextView titleView;
    private ImageView rightImage;
    private EditText nameEdit;
    private EditText phoneEdit;
    private Button okButton;
    /**
     * Cleared and refilled in place rather than replaced, because this same list object was passed
     * to the adapter constructor.
     */
    List<ContactInfo> contacts = new ArrayList<ContactInfo>();

    RiderAdapter2 riderAdapter;
    List<PriceInfo> prices;// 票种信息
    private ContactInfo editContact;// 要编辑的常用乘车人
    private FriendInfo editFriend;// 要编辑的常用乘车人
    private Dialog addDialog;// 增加乘车人弹框
    Dialog editDialog;// 修改乘车人弹框
    /**
     * Edited rider built before the modify request is sent; the RefundResponseBean handler swaps
     * it in for editContact.
     */
    private ContactInfo updatedContact;
    private ViewGroup contentContainer;
    private ViewGroup emptyContainer;
    private TextView alreadyPersonMostView;

    private String promptStr = "";// 提示选择乘车人文案

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // replies only while the activity exists.
        EventBus.getDefault().register(this);
        bindViews();
        initData();
        setupViews();
        setListeners();
        setPageName(getString(R.string.user_ride));// 常用乘车人
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the caller passes no limit.
        this.limitNumber = getIntent().getIntExtra("LIMIT_NUMBER", 0);
        this.promptStr = getIntent().getStringExtra("promptStr");
        this.checkedContacts.clear();
        // The caller must put a list under this key, since addAll rejects null.
        this.checkedContacts.addAll((List<ContactInfo>) getIntent().getSerializableExtra("mCheckedContactInfos"));
        prices = (List<PriceInfo>) getIntent().getSerializableExtra("prices");
    }

    @Override
    protected void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
        titleView = (TextView) findViewById(R.id.tv_head_title);

        alreadyPersonMostView = (TextView) findViewById(R.id.tv_already_person_most);
        findViewById(R.id.tv_head_right).setVisibility(View.GONE);
        rightImage = (ImageView) findViewById(R.id.iv_head_right2);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.drawable.people_add);

        listView = (ListView) findViewById(R.id.listview);

        addButton = (Button) findViewById(R.id.btn_add1);// 弹框添加乘车人

        okButton = (Button) findViewById(R.id.btn_ok);
        emptyContainer = (ViewGroup) findViewById(R.id.rl_empty);
        contentContainer = (ViewGroup) findViewById(R.id.rl_content_container);
    }

    @Override
    protected void setupViews() {
        titleView.setText(getString(R.string.choose_ride));// 选择乘车人
        // Built only after initData, because it takes the limit, prompt, checked riders and
        // prices; the activity passes itself for the callback arguments.
        riderAdapter = new RiderAdapter2(contacts, checkedContacts, this, limitNumber, promptStr, alreadyPersonMostView, okButton, this, prices, this);
        listView.setAdapter(riderAdapter);
        loadRiders();
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        listView.setOnItemClickListener(new SelectContactItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled contact pick leaves the dialog fields untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        // phoneEdit and nameEdit were set by onFieldsFilled just before the picker started; the
        // helper's array holds the number at index 0 and the name at index 1.
        String[] result = CallUtil.readContact(this, data);
        phoneEdit.setText(result[0]);
        nameEdit.setText(result[1]);
    }

    /**
     * 请求常用联系人列表
     */
    private void loadRiders() {
        onEmptyHook();
        // Dismissed by the MyRiderResponseBean handler when the list reply arrives.
        showProgressDialog(getString(R.string.data_loading));
        BusApi.getInstance().getMyRiders(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == okButton) {
            // 选择联系人列表
            List<ContactInfo> selectedContacts = riderAdapter.getSelectedContacts();

            boolean containRepeatPhone = false;
            if (!StringUtils.isEmpty(selectedContacts)) {
                if (selectedContacts.size() > 1) {
                    // 判断联系人列表中是否包含手机号码重复的联系人
                    outerLoop: for (int i = 0; i < selectedContacts.size() - 1; i++) {
                        // Compares every unordered pair once: i runs up to the second-to-last
                        // entry and j from the end down to i+1. A pair counts only when both
                        // riders have a mobile and both have isSendMsg set. For three riders where
                        // the first and third share a number with isSendMsg on, pair (0,2) is
                        // checked first and the labelled break stops both loops. If either rider
                        // has isSendMsg off, the shared number is allowed.
                        for (int j = selectedContacts.size() - 1; j > i; j--) {

                            ContactInfo contact_I = selectedContacts.get(j);
                            ContactInfo contact_J = selectedContacts.get(i);

                            if (!StringUtils.isEmpty(contact_J.getTckMobile()) && !StringUtils.isEmpty(contact_I.getTckMobile())) {
                                if (contact_J.isSendMsg && contact_I.isSendMsg) {
                                    if (contact_J.getTckMobile().equals(contact_I.getTckMobile())) {
                                        containRepeatPhone = true;
                                        break outerLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (containRepeatPhone) {
                ToastUtils.showToast(this, "乘车人手机号重复");
                return;
            } else {
                Intent data = new Intent();
                // The adapter's selection is cast to Serializable so it can travel as an intent
                // extra.
                data.putExtra("mContacts", (Serializable) riderAdapter.getSelectedContacts());
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (v == rightImage || v == addButton) {
            // Passes no FriendInfo, unlike the edit dialog in onItemSelected; the dialog is kept
            // so checkAndAddRider can dismiss it.
            addDialog = TicketDialogs.showAddContactDialog(this, null, this, new SelectContactAddListener(this));// 添加旅客
        }
    }

    @Override
    public void onItemViewBound(int position, TextView textView) {
        // 弹出选择票种窗口
        TicketDialogs.showPriceTypeDialog(this, contacts.get(position).getTckType(), prices, new SelectContactTckTypeListener(this, position, textView));

    }

    @Override
    public void onItemClicked(int position) {
    }

    @Override
    public void onItemLongClicked(int position) {
    }

    @Override
    public void onItemSelected(final int position) {
        // Keeps both the original entry and a FriendInfo built from it. The FriendInfo feeds the
        // dialog, and the original is what the RefundResponseBean handler later finds and replaces
        // in contacts.
        editContact = contacts.get(position);
        editFriend = new FriendInfo(contacts.get(position));
        editDialog = TicketDialogs.showAddContactDialog(this, editFriend, this, new SelectContactConfirmListener(this));// 修改常用乘车人
    }

    @Override
    public void onFieldsFilled(EditText etName, EditText etMobile) {
        // Remembered so onActivityResult can fill these fields once the system contact picker
        // returns.
        nameEdit = etName;
        phoneEdit = etMobile;
        Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickIntent, 0);
    }

    /**
     * 校验后请求添加常用联系人
     */
    protected void checkAndAddRider(FriendInfo editFriend) {
        // Rejects the new rider when any saved rider has the same certificate number and type. It
        // is also rejected when a mobile was entered and a saved rider has that same mobile. In
        // either case nothing is sent and the dialog stays open.
        if (!StringUtils.isEmpty(contacts)) {
            for (ContactInfo contactInfo : contacts) {
                if (contactInfo.isSameCertNO(editFriend.getMfCertNo(), editFriend.getMfCertType())) {
                    ToastUtils.showToast(this, getString(R.string.tip_idcard_repeat));
                    return;
                }
            }
        }

        if (!StringUtils.isEmpty(contacts)) {
            if (!(editFriend.getMfMobile() == null)) {
                for (ContactInfo contactInfo : contacts) {
                    if (editFriend.getMfMobile().equals(contactInfo.getTckMobile())) {
                        ToastUtils.showToast(this, getString(R.string.tip_phone_repeat));
                        return;
                    }
                }
            }
        }

        // addDialog must have been opened by onClick before this runs.
        addDialog.dismiss();
        this.requestAddRider(editFriend);

    }

    private void requestAddRider(FriendInfo editFriend) {
        showProgressDialog(getString(R.string.data_loading));
        BusApi.getInstance().addRider(this, editFriend);
    }

    /**
     * Validates an edited rider against the other saved riders and, if it passes, sends the modify
     * request. A return of true means only that the request went out; the result arrives later as
     * a RefundResponseBean event.
     */
    protected boolean validateAndAddRider(FriendInfo editFriend2) {
        // 证件号与其他乘车人重复时提示
        if (!StringUtils.isEmpty(contacts)) {
            for (ContactInfo contactInfo : contacts) {
                // Skipping the entry with the same id keeps the edited rider from clashing with
                // its own old values. A rider that keeps its own number passes; one that takes
                // another rider's number is rejected.
                if (contactInfo.getId().equals(editFriend2.getMfId())) {
                    continue;
                } else if (contactInfo.isSameCertNO(editFriend2.getMfCertNo(), editFriend2.getMfCertType())) {
                    ToastUtils.showToast(this, getString(R.string.tip_idcard_repeat));
                    return false;
                }
            }
        }
        // 验证不是同一个手机号码
        if (!StringUtils.isEmpty(contacts)) {
            if (!(editFriend2.getMfMobile() == null)) {
                for (ContactInfo contactInfo : contacts) {
                    if (contactInfo.getId().equals(editFriend2.getMfId())) {
                        continue;
                    } else if (editFriend2.getMfMobile().equals(contactInfo.getTckMobile())) {
                        ToastUtils.showToast(this, getString(R.string.tip_phone_repeat));
                        return false;
                    }
                }
            }
        }
        // 请求服务器
        modifyRider(editFriend2);
        // 返回状态
        return true;
    }

    private void modifyRider(FriendInfo editFriend) {
        // 更新已选中项列表
        this.updatedContact = new ContactInfo(editFriend);
        // 请求更新常用联系人列表
        showProgressDialog("修改常用乘车人");
        AddRiderRequestBean addRiderRequest = new AddRiderRequestBean();
        addRiderRequest.mfName = editFriend.getMfName();
        addRiderRequest.mfMobile = editFriend.getMfMobile();
        addRiderRequest.mfCertType = editFriend.getMfCertType();
        addRiderRequest.mfCertNo = editFriend.getMfCertNo();
        addRiderRequest.mfId = editFriend.getMfId();
        addRiderRequest.mfType = "0";

        // The reply is parsed as RefundResponseBean, which is why the RefundResponseBean handler
        // below processes modify results.
        RequestManager.getInstance().request(2, ApiUrls.getModifyFriendUrl(), addRiderRequest, RefundResponseBean.class, this);
    }

    public void onEventMainThread(MyRiderResponseBean response) {
        // Drops beans whose currentClass is another class, since every registered subscriber
        // receives each posted bean of this type.
        if (response != null && this.getClass() == response.currentClass) {
            dismissProgressDialog();
            if (response.isSucess()) {
                if (!StringUtils.isEmpty(response.friendList)) {
                    contacts.clear();
                    for (FriendInfo info : response.friendList) {
                        ContactInfo riderInfo = new ContactInfo(info);
                        contacts.add(riderInfo);

                        // AppConfig.cache maps a rider id to an index into prices. An unseen rider gets
                        // index 0. A cached index must stay below prices.size().
                        if (!AppConfig.cache.containsKey(riderInfo.getId())) {
                            riderInfo.setTckType(prices.get(0).getTckTypeName());
                            AppConfig.cache.put(riderInfo.getId(), 0);
                        } else {
                            riderInfo.setTckType(prices.get(AppConfig.cache.get(riderInfo.getId())).getTckTypeName());
                        }
                    }

                    // Reapplies the limit and the remembered checked riders to the fresh list
                    // before redrawing.
                    riderAdapter.updateSelection(limitNumber, this.checkedContacts);
                    riderAdapter.notifyDataSetChanged();
                    showContent();
                } else {
                    // An empty or missing list clears the old rows so the adapter shows none.
                    contacts.clear();
                    riderAdapter.updateSelection(limitNumber, this.checkedContacts);
                    riderAdapter.notifyDataSetChanged();
                    showEmpty();
                }
            } else {
                // On failure the old rows stay in contacts, but the empty view is shown.
                showEmpty();
                if (!StringUtils.isEmpty(response.error)) {
                    ToastUtils.showToast(this, response.error);
                }
            }
        }
    }

    private void onEmptyHook() {
    }

    private void showContent() {
        emptyContainer.setVisibility(View.INVISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        emptyContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.INVISIBLE);

    }

    /**
     * 修改常用乘车人结果回调
     */
    public void onEventMainThread(RefundResponseBean refundResponse) {
        if (refundResponse != null && this.getClass() == refundResponse.currentClass) {
            dismissProgressDialog();
            if (refundResponse.isSucess()) {
                // Acts only when an edit is pending and the edited entry is still in the list.
                if (this.editContact != null && this.updatedContact != null && contacts.contains(editContact)) {

                    if (!editContact.getCertNO().equals(this.updatedContact.getCertNO())) {// 相同id的常用乘车人修改了证件号
                        AppConfig.cache.put(this.updatedContact.getId(), 0);
                    }
                    // Reads the ticket type through the cached index, so the id must already have
                    // a cache entry, set either during loading or just above.
                    this.updatedContact.setTckType(prices.get(AppConfig.cache.get(this.updatedContact.getId())).getTckTypeName());
                    // Replacing at the same index keeps the row's position: an edited rider at
                    // index 2 is removed and the new one is inserted back at 2.
                    int index = contacts.indexOf(editContact);
                    contacts.remove(editContact);
                    contacts.add(index, this.updatedContact);
                    this.riderAdapter.notifyDataSetChanged();
                }

            } else {
                if (!StringUtils.isEmpty(refundResponse.error)) {
                    ToastUtils.showToast(this, refundResponse.error);
                }
            }
        }
    }

    /**
     * 修改乘车人结果回调
     */
    public void onEventMainThread(ModifyUserInfoResponseBean response) {
        if (response != null && this.getClass() == response.currentClass) {
            dismissProgressDialog();
            if (response.isSucess()) {
                // 提示语的更改
                ToastUtils.showToast(this, getString(R.string.change_rider_success));// 乘车人修改成功

            }
        }

    }

    /**
     * 请求成功后保存选中状态并重新加载乘车人列表
     */
    public void onEventMainThread(CancelOrderResponseBean response) {
        if (response != null && this.getClass() == response.currentClass) {
            dismissProgressDialog();
            if (response.isSucess()) {
                // 联系人列表状态保存
                checkedContacts.clear();
                // 更新被选中的条目
                for (int i = 0; i < riderAdapter.checkedStates.size(); i++) {
                    if (riderAdapter.checkedStates.get(i)) {
                        checkedContacts.add(riderAdapter.contacts.get(i));
                    }
                }

                // Refetches the list; its handler reapplies checkedContacts.
                loadRiders();
            } else {
                if (!StringUtils.isEmpty(response.error)) {
                    ToastUtils.showToast(this, response.error);
                }
            }
        }
    }

}
