/*
 * Manages a list of saved riders: it fetches them from the server, shows them in a list or an
 * empty view, and sends add, modify and delete requests. Each request goes through RequestManager
 * with this activity as the caller. Its reply comes back as an EventBus event to one of the
 * onEventMainThread methods, which act only when the bean's currentClass is this class. The riders
 * list is shared with RiderListAdapter, so handlers change it in place and then notify the
 * adapter. The delete and modify handlers do not read the rider from the reply: they use
 * riderToDelete, selectedRider and editRider, which are stored when the request is sent.
 */
package com.rm.bus100.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.rm.bus100.adapter.RiderDeleteListener;
import com.rm.bus100.adapter.RiderListAdapter;
import com.rm.bus100.callback.InputsCallback;
import com.rm.bus100.callback.ItemSelectCallback;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.entity.request.AddRiderRequestBean;
import com.rm.bus100.entity.request.RiderRequestBean;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.MyRiderResponseBean;
import com.rm.bus100.entity.response.RefundResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.CallUtil;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.TicketDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘车人Activity
 */
public class MyRiderActivity extends BaseActivity implements View.OnClickListener, RiderDeleteListener, ItemSelectCallback, InputsCallback {

    /**
     * Holds the dialog opened by the add button or icon. checkAndAdd dismisses it only after both
     * duplicate checks pass, so on a clash the user can correct the input in place.
     */
    private Dialog addDialog;

    private LinearLayout backLayout;
    private ImageView addIcon;

    private Button addButton;
    private Button okButton;
    private TextView titleText;
    private ListView riderList;

    private EditText nameInput;
    private EditText phoneInput;

    /**
     * Created in initData and handed to the adapter in initView, and never reassigned after that.
     * Every change is made in place and followed by notifyDataSetChanged.
     */
    private List<FriendInfo> riders;
    private RiderListAdapter riderAdapter;

    private ViewGroup emptyContainer;
    private ViewGroup contentContainer;
    private ViewGroup frameContainer;


    public static void launch(Context context) {
        Intent intent = new Intent(context, MyRiderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        this.riders = new ArrayList<>();
    }

    @Override
    protected void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
        titleText = (TextView) findViewById(R.id.tv_head_title);
        riderList = (ListView) findViewById(R.id.listview);
        addButton = (Button) findViewById(R.id.btn_add1);
        okButton = (Button) findViewById(R.id.btn_ok);

        emptyContainer = (ViewGroup) findViewById(R.id.rl_empty);
        contentContainer = (ViewGroup) findViewById(R.id.rl_content_container);
        frameContainer = (ViewGroup) findViewById(R.id.fl_container);

        addIcon = (ImageView) findViewById(R.id.iv_head_right2);
        addIcon.setVisibility(View.VISIBLE);
        addIcon.setBackgroundResource(R.drawable.people_add);
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.title_rider);
        riderAdapter = new RiderListAdapter(riders, this, this, this);
        riderList.setAdapter(riderAdapter);
        loadRiders();
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addIcon.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked here. The input fields come from the onFieldsFilled call that
        // opened the picker. readContact gives the name at index 0 and the phone at index 1; the
        // dialog passes its phone field first, so phoneInput is the name field and nameInput the phone.
        if (resultCode == Activity.RESULT_OK) {
            // 获得联系人数据
            String[] contact = CallUtil.readContact(this, data);
            this.phoneInput.setText(contact[0]);
            this.nameInput.setText(contact[1]);
        }
    }

    @Override
    public void onClick(View view) {
        if(view == backLayout) {
            finish();
        } else if(view == addIcon || view == addButton) {
            // The same dialog is used for editing in onItemSelected. Here it gets no rider and a
            // FriendSelectCallback, and it is kept in addDialog so checkAndAdd can close it.
            addDialog = TicketDialogs.showAddContactDialog(this, null, this, new FriendSelectCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider);
        // Registered before initView sends the first request through loadRiders, so the subscriber
        // is already in place when the reply is posted. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        findViews();
        // initData must run before initView, because the adapter is built on riders and would
        // otherwise be handed null.
        initData();
        initView();
        setListeners();
        setPageName("个人中心--常用乘车人");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reply to addRider, which asks for this bean type. On success the whole list is reloaded
     * rather than the new rider being inserted locally, so the new entry carries the server's
     * mfId, which the add request never sends.
     */
    public void onEventMainThread(CancelOrderResponseBean cancelInfo) {
        // Replies of this type meant for another screen carry a different currentClass and are
        // ignored here.
        if (cancelInfo == null || getClass() != cancelInfo.currentClass)
            return;
        dismissProgressDialog();
        if (cancelInfo.isSucess()) {
            loadRiders();
        } else {
            if (!StringUtils.isBlank(cancelInfo.error)) {
                ToastUtils.showToast(MyRiderActivity.this, cancelInfo.error);
            }
        }

    }

    public void onEventMainThread(DeleteOrderResponseBean cancelInfo) {
        if (cancelInfo == null || getClass() != cancelInfo.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (cancelInfo.isSucess()) {

            // riderToDelete is the rider last passed to deleteRider. If a reload has replaced the
            // list in the meantime, the object is no longer found and nothing changes.
            if (riderToDelete != null && riderToDelete instanceof FriendInfo) {
                if (riders.contains(riderToDelete)) {
                    riders.remove(riderToDelete);
                    riderAdapter.notifyDataSetChanged();
                    // Switches to the empty view once the last rider is removed.
                    if (StringUtils.isEmpty(riders)) {
                        showEmptyView();
                    }
                }
            }
        } else {
            if (!StringUtils.isBlank(cancelInfo.error)) {
                ToastUtils.showToast(MyRiderActivity.this, cancelInfo.error);
            }
        }
    }

    /**
     * Copies the dialog's fields into an add request. The reply type is CancelOrderResponseBean,
     * which routes it to the handler that reloads the list.
     */
    private void addRider(FriendInfo rider) {
        showProgressDialog("");
        AddRiderRequestBean bean = new AddRiderRequestBean();
        bean.mfName = rider.getMfName();
        bean.mfMobile = rider.getMfMobile();
        bean.mfCertType = rider.getMfCertType();
        bean.mfCertNo = rider.getMfCertNo();
        bean.mfType = "0";
        bean.mfName = rider.getMfName();
        RequestManager.getInstance().request(2, ApiUrls.getAddFriendUrl(), bean, CancelOrderResponseBean.class, this);
    }

    private void modifyRider(FriendInfo rider) {
        // Stored for the RefundResponseBean handler, which puts this object in place of
        // selectedRider once the server accepts the change.
        editRider = rider;
        showProgressDialog("");
        AddRiderRequestBean bean = new AddRiderRequestBean();
        bean.mfName = rider.getMfName();
        bean.mfMobile = rider.getMfMobile();
        bean.mfCertType = rider.getMfCertType();
        bean.mfCertNo = rider.getMfCertNo();
        bean.mfId = rider.getMfId();
        bean.mfType = "0";

        RequestManager.getInstance().request(2, ApiUrls.getModifyFriendUrl(), bean, RefundResponseBean.class, this);
    }

    /**
     * Set by deleteRider and read by the DeleteOrderResponseBean handler. Only one pending delete
     * is remembered at a time.
     */
    FriendInfo riderToDelete;
    private void deleteRider(FriendInfo rider) {
        riderToDelete = rider;
        showProgressDialog("");
        AddRiderRequestBean bean = new AddRiderRequestBean();
        bean.mfId = rider.getMfId();

        RequestManager.getInstance().request(2, ApiUrls.getDeleteFriendUrl(), bean, DeleteOrderResponseBean.class, this);
    }

    /**
     * INVISIBLE keeps the frame's space in the layout while a load is pending. The reply handler
     * then shows either the content view or the empty view.
     */
    private void hideFrame() {
        frameContainer.setVisibility(View.INVISIBLE);
    }

    private void showContentView() {
        frameContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        // The confirm button is hidden whenever riders are shown. showEmptyView leaves its
        // visibility unchanged.
        okButton.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        frameContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * Sends an empty RiderRequestBean. The reply arrives as MyRiderResponseBean, which fills the
     * list and shows the frame again.
     */
    private void loadRiders() {
        hideFrame();
        showProgressDialog("");
        RiderRequestBean bean = new RiderRequestBean();
        RequestManager.getInstance().request(2, ApiUrls.getPullFriendUrl(), bean, MyRiderResponseBean.class, this);
    }

    @Override
    public void onFieldsFilled(EditText nameField, EditText phoneField) {
        this.nameInput = nameField;
        this.phoneInput = phoneField;
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    /**
     * Rejects the new rider if any saved rider has the same certificate number and certificate
     * type, then if any has the same mobile. Each clash shows its own toast and leaves the dialog
     * open. Example: a saved rider with type 1 and number X blocks a new rider with type 1 and X,
     * but not one with type 2 and X. The mobile check is skipped when the new mobile is null.
     */
    protected void checkAndAdd(final FriendInfo info) {

        if (!StringUtils.isEmpty(riders)) {
            for (FriendInfo rider : riders) {
                if (rider.getMfCertNo().equals(info.getMfCertNo()) && rider.getMfCertType().equals(info.getMfCertType())) {
                    ToastUtils.showToast(MyRiderActivity.this, getString(R.string.tip_idcard_repeat));
                    return;
                }
            }
        }
        if (!StringUtils.isEmpty(riders) && info.getMfMobile() != null) {
            for (FriendInfo rider : riders) {
                if (info.getMfMobile().equals(rider.getMfMobile())) {
                    ToastUtils.showToast(MyRiderActivity.this, getString(R.string.tip_phone_repeat));
                    return;
                }
            }
        }

        // Reached only when both checks pass, so the dialog closes only for input the server will
        // be asked to add.
        addDialog.dismiss();
        addRider(info);
    }

    FriendInfo selectedRider;
    Dialog popupDialog;

    @Override
    public void onItemSelected(int position) {
        // Remembered so that the modify reply knows which list entry to replace.
        selectedRider = riders.get(position);
        popupDialog = TicketDialogs.showAddContactDialog(this, selectedRider, this, new FriendDismissCallback(this));
    }

    FriendInfo editRider;

    /**
     * Works like checkAndAdd, but for an edit. Riders with the same mfId as info are skipped, so
     * the edited rider cannot clash with its own old values. A null or blank mobile skips the
     * phone check. Returns false after a toast on a clash, and true once modifyRider has sent the
     * request. Unlike checkAndAdd, it closes no dialog itself.
     */
    protected boolean checkAndModify(final FriendInfo info) {

        for (FriendInfo rider : riders) {
            if (!rider.getMfId().equals(info.getMfId())) {
                if (rider.getMfCertNo().equals(info.getMfCertNo()) && rider.getMfCertType().equals(info.getMfCertType())) {
                    ToastUtils.showToast(MyRiderActivity.this, getString(R.string.tip_idcard_repeat));
                    return false;
                }
            }
        }

        if (!StringUtils.isEmpty(riders) && info.getMfMobile() != null) {
            for (FriendInfo rider : riders) {
                if (!rider.getMfId().equals(info.getMfId())) {
                    if (!StringUtils.isBlank(info.getMfMobile())) {
                        if (info.getMfMobile().equals(rider.getMfMobile())) {
                            ToastUtils.showToast(MyRiderActivity.this, getString(R.string.tip_phone_repeat));
                            return false;
                        }
                    }
                }
            }
        }
        modifyRider(info);
        return true;
    }

    @Override
    public void onRiderDelete(FriendInfo rider) {
        deleteRider(rider);
    }

    public void onEventMainThread(MyRiderResponseBean response) {
        if (response == null || getClass() != response.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (response.isSucess()) {
            // Clearing first makes a reload replace the list instead of appending to it. With an
            // empty result the adapter is not notified, but showEmptyView hides the list
            // container.
            riders.clear();
            if (!StringUtils.isEmpty(response.friendList)) {
                riders.addAll(response.friendList);
                riderAdapter.notifyDataSetChanged();
                showContentView();

            } else {
                showEmptyView();
            }
        } else {
            // A failed load also shows the empty view, so the frame that loadRiders hid becomes
            // visible again.
            showEmptyView();
            if (!StringUtils.isBlank(response.error)) {
                ToastUtils.showToast(MyRiderActivity.this, response.error);
            }
        }
    }

    public void onEventMainThread(RefundResponseBean cancelInfo) {
        if (cancelInfo == null || getClass() != cancelInfo.currentClass)
            return;
        dismissProgressDialog();
        if (cancelInfo.isSucess()) {
            // Replaces the entry by removing the old object and appending editRider, so an edited
            // rider moves to the end of the list. Nothing changes if selectedRider is no longer in
            // the list.
            if (selectedRider != null && editRider != null && selectedRider instanceof FriendInfo) {
                if (riders.contains(selectedRider)) {
                    riders.remove(selectedRider);
                    riders.add(editRider);
                    riderAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (!StringUtils.isBlank(cancelInfo.error)) {
                ToastUtils.showToast(MyRiderActivity.this, cancelInfo.error);
            }
        }
    }
}
