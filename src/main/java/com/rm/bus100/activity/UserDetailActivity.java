/*
 * Profile screen that shows and edits the signed-in user's name and ID number. It also serves as a
 * profile-completion step before ordering when the intent carries the bus-shift source flag. Edits
 * start when a field is tapped and are saved through BusApi, whose replies arrive as EventBus
 * events handled by the onEventMainThread methods. The same events drive the password check that
 * comes before changing the password or logging out, and pendingPwdCheck records which of the two
 * started it.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrefen.paysdk.activity.PayHomeActivity;
import com.rm.bus100.R;
import com.rm.bus100.app.ActivityManager;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.IsSetPwdResponseBean;
import com.rm.bus100.entity.response.SubmitOrderResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.utils.EventStatUtils;
import com.rm.bus100.utils.IdCardUtils;
import com.rm.bus100.utils.PushHelper;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.view.SetPasswordDialog;
import com.rm.bus100.view.TicketDialogs;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private ImageView backButton;
	private TextView accountText;

	private ImageView avatarView;
	EditText nameEdit;
	Button clearButton;
	ImageView editIcon;
	private RelativeLayout userNameLayout;
	EditText identityEdit;

	private TextView phoneText;
	private LinearLayout phoneLayout;

	private LinearLayout modifyPwdLayout;
	private TextView loginText;

	private ViewGroup bottomContainer;
	private ViewGroup completeContainer;
	TextView saveText;

	private String userName;
	private String identityNumber;
	private String identityType;

	/**
	 * Unformatted ID number from prefs: the field shows it formatted while viewing and raw while
	 * editing, and a successful save replaces it.
	 */
	String originalIdentity;
	/**
	 * Holds the key_fromBusShift extra; the value value_fromBusShift selects the ordering-flow
	 * title, bottom bars and post-save steps.
	 */
	private String sourceFrom;
	/**
	 * True from the first tap on a field until a save succeeds; save clicks do nothing while
	 * false.
	 */
	boolean editing = false;
	/**
	 * Set when the change-password row starts the password check, so a positive reply opens
	 * AlterPwdActivity instead of the logout dialog.
	 */
	boolean pendingPwdCheck = false;

	public static void start(Context context) {
		Intent intent = new Intent(context, UserDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The progress dialog shown here is dismissed by the SubmitOrderResponseBean handler; a
	 * statistics event is also logged.
	 */
	private void submitOrder(String name, String phone, BusShiftInfo busShift) {
		showProgressDialog("");
		BusApi.getInstance().submitOrder(name, phone, busShift, this);
		EventStatUtils.onEvent("买票", getString(R.string.submit_order));
	}

	private void showLogoutDialog() {
		TicketDialogs.showHintDialog(this, "", getString(R.string.tip_logout), new UserDetailRefreshCallback(this));
	}

	/**
	 * The reply arrives as an IsSetPwdResponseBean event, whose handler dismisses this progress
	 * dialog.
	 */
	private void queryIsSetPwd() {
		showProgressDialog(getString(R.string.data_loading));
		BusApi.getInstance().checkIsSetPwd(this);
	}

	@Override
	protected void initData() {
		// Must run after findViews because it changes views found there; the ordering flow hides
		// the normal bottom bar and the edit icon and shows the completion bar that holds
		// saveText.
		sourceFrom = getIntent().getStringExtra("key_fromBusShift");
		if ("value_fromBusShift".equals(sourceFrom)) {
			titleText.setText("完善个人资料");
			bottomContainer.setVisibility(View.GONE);
			completeContainer.setVisibility(View.VISIBLE);
			editIcon.setVisibility(View.INVISIBLE);
		} else {
			titleText.setText("个人资料");
			completeContainer.setVisibility(View.GONE);
			bottomContainer.setVisibility(View.VISIBLE);
			editIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void findViews() {
		accountText = (TextView) findViewById(R.id.et_userAccout);
		nameEdit = (EditText) findViewById(R.id.et_userName_lzc);
		identityEdit = (EditText) findViewById(R.id.et_userIdentity);
		phoneLayout = (LinearLayout) findViewById(R.id.rl_phone);
		modifyPwdLayout = (LinearLayout) findViewById(R.id.rl_modify_pwd);
		phoneText = (TextView) findViewById(R.id.tv_phone);

		titleText = (TextView) findViewById(R.id.tv_head_title);
		avatarView = (ImageView) findViewById(R.id.iv_user);
		editIcon = (ImageView) findViewById(R.id.iv_edit);
		backButton = (ImageView) findViewById(R.id.iv_back);
		loginText = (TextView) findViewById(R.id.tv_login);
		clearButton = (Button) findViewById(R.id.btn_detail_name_clear);
		userNameLayout = (RelativeLayout) findViewById(R.id.rl_user_name);

		bottomContainer = (ViewGroup) findViewById(R.id.ll_bottom_container);
		saveText = (TextView) findViewById(R.id.tv_save);
		completeContainer = (ViewGroup) findViewById(R.id.ll_complete_container);

	}

	@Override
	protected void fillData() {
		// The avatar is loaded only when a photo URL is stored; otherwise the view keeps its
		// layout image.
		if (!StringUtils.isEmpty(AppPrefs.getInstance().getPhotoUrl())) {
			Picasso.with(this).load(AppPrefs.getInstance().getPhotoUrl()).placeholder(R.drawable.head_small).into(avatarView);
		}

		nameEdit.setCursorVisible(false);
		identityEdit.setCursorVisible(false);

		// Relies on sourceFrom from initData; the ordering flow forces ID type 1, so the ID-number
		// check applies on save, and the account line shows the user phone.
		if ("value_fromBusShift".equals(sourceFrom)) {
			identityNumber = originalIdentity = AppPrefs.getInstance().getCertNo();
			userName = AppPrefs.getInstance().getProName();
			identityType = "1";
			nameEdit.setText(userName);
			identityEdit.setText(StringUtils.formatCertNo(originalIdentity));
			accountText.setText(StringUtils.formatMobile(AppPrefs.getInstance().getUserPhone()));
			// Save starts enabled only with a non-empty name and a displayed ID of 15 or 18
			// characters, measured on the formatted text set just above.
			if (nameEdit.getText().length() >= 1 && (identityEdit.getText().length() == 15 || identityEdit.getText().length() == 18)) {
				saveText.setEnabled(true);
			} else {
				saveText.setEnabled(false);
			}
		} else {
			accountText.setText(StringUtils.formatMobile(AppPrefs.getInstance().getUserAccount()));
			identityEdit.setText(StringUtils.formatCertNo(AppPrefs.getInstance().getCertNo()));
			phoneText.setText(StringUtils.formatMobile(AppPrefs.getInstance().getUserPhone()));
			nameEdit.setText(AppPrefs.getInstance().getProName());
			// On this path userName and identityNumber stay null until a save reads them from the
			// fields.
			originalIdentity = AppPrefs.getInstance().getCertNo();
			identityType = AppPrefs.getInstance().getCertType();
		}

	}

	@Override
	protected void setListeners() {
		phoneLayout.setOnClickListener(this);
		modifyPwdLayout.setOnClickListener(this);
		editIcon.setOnClickListener(this);
		saveText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		loginText.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		nameEdit.setOnClickListener(this);
		identityEdit.setOnClickListener(this);
		userNameLayout.setOnClickListener(this);

		identityEdit.addTextChangedListener(new UserDetailEnableWatcher(this));
		nameEdit.addTextChangedListener(new UserDetailFormatWatcher(this));

		nameEdit.setOnFocusChangeListener(new UserDetailFocusListener(this));
		identityEdit.setOnFocusChangeListener(new UserDetailEditFocusListener(this));

	}

	// 退出操作
	protected void logout() {
		// Clears the cached profile and password flag, notifies other screens by broadcast and
		// EventBus, then stops push with an empty client id.
		AppPrefs.getInstance().setPhotoUrl("");
		AppPrefs.getInstance().setMId("");
		AppPrefs.getInstance().setProName("");
		AppPrefs.getInstance().setUserPhone("");
		AppPrefs.getInstance().setDiscounts("");
		AppPrefs.getInstance().setIssetPwd("");
		// 广播刷新用户界面
		sendBroadcast(new Intent("com.rm.bus100.brand.update"));
		EventBus.getDefault().post(new BoolStringHolder(false));
		PushHelper.clientId = "";
		PushHelper.stop(this);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			nameEdit.setText("");
		} else if (v == phoneLayout) {
			startActivity(new Intent(this, ChangePhoneNumActivity.class));
		} else if (v == modifyPwdLayout) {
			// Unless prefs already record a password as set, the server is asked first, and
			// pendingPwdCheck makes a positive reply open AlterPwdActivity.
			if (!AppPrefs.getInstance().getIssetPwd().equals("1")) {
				pendingPwdCheck = true;
				queryIsSetPwd();
			} else {
				startActivity(new Intent(UserDetailActivity.this, AlterPwdActivity.class));
			}
		} else if (v.getId() == R.id.tv_login) {
			if (!AppPrefs.getInstance().getIssetPwd().equals("1")) {
				// Same check without pendingPwdCheck, so a positive reply leads to the logout
				// dialog instead.
				queryIsSetPwd();
			} else {
				showLogoutDialog();
			}
		} else if (v == editIcon || v == saveText) {
			// Clicks while not editing do nothing, so a field must be tapped first.
			if (editing) {
				userName = nameEdit.getText().toString();
				identityNumber = identityEdit.getText().toString();
				// Checks run in order and stop at the first failure: empty name, then a name with
				// non-Chinese characters, then an invalid ID number when the type is 1.
				if (StringUtils.isEmpty(userName)) {
					ToastUtils.showToast(this, "姓名不能为空！");
					return;
				} else if (StringUtils.containsNonChinese(userName)) {
					ToastUtils.showToast(this, "姓名只能为汉字！");
					return;
				} else if ("1".equals(identityType) && !IdCardUtils.isValid(identityNumber)) {
					// 证件类型为身份证时校验号码
					ToastUtils.showToast(this, "请输入正确的身份证号");
					return;
				}
				showProgressDialog(getString(R.string.data_loading));
				// The reply is handled by onEventMainThread(DeleteOrderResponseBean), which leaves
				// edit mode on success.
				BusApi.getInstance().saveUserInfo(userName, identityNumber, identityType, this);
			}
		} else if (v == backButton) {
			finish();
		} else if (v == nameEdit || v == identityEdit) {
			// The first tap on either field enters edit mode: the raw ID replaces the formatted
			// one, both fields turn black with cursors, and the icon switches to the confirm
			// image; later taps change nothing.
			if (!editing) {
				identityEdit.setTextColor(getResources().getColor(R.color.black));
				identityEdit.setCursorVisible(true);
				identityEdit.setText(originalIdentity);
				nameEdit.setCursorVisible(true);
				nameEdit.setTextColor(getResources().getColor(R.color.black));
				editIcon.setImageResource(R.drawable.nav_ensure);
				if (nameEdit.getText().length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				}
				editing = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		// Registered here and unregistered in onDestroy, so the event handlers receive API replies
		// only while the activity exists.
		EventBus.getDefault().register(this);
		// Order matters: initData needs the views, fillData needs sourceFrom, and the watchers are
		// attached after filling, so the initial setText calls do not trigger them.
		findViews();
		initData();
		fillData();
		setListeners();
		setPageName("个人资料");
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Handles the save reply; events whose currentClass is another class are ignored.
	 */
	public void onEventMainThread(DeleteOrderResponseBean event) {
		if (event == null) {
			return;
		}
		if (event.currentClass == this.getClass()) {
			dismissProgressDialog();
			if (event.isSucess()) {
				editing = false;
				nameEdit.setCursorVisible(false);
				identityEdit.setCursorVisible(false);
				// The saved identityNumber becomes the new raw value, shown formatted again and
				// stored in prefs with the name.
				originalIdentity = identityNumber;
				identityEdit.setText(StringUtils.formatCertNo(originalIdentity));
				clearButton.setVisibility(View.INVISIBLE);
				nameEdit.setTextColor(getResources().getColor(R.color.gray_font_color));
				identityEdit.setTextColor(getResources().getColor(R.color.gray_font_color));

				editIcon.setImageResource(R.drawable.nav_ensure_pre);
				AppPrefs.getInstance().setProName(userName);
				AppPrefs.getInstance().setCertNo(originalIdentity);
				// In the ordering flow, an orderId extra launches payment for that order directly,
				// using the discount extra's id and product type or empty strings without a
				// discount; without one, an order is submitted with the saved name and phone.
				if ("value_fromBusShift".equals(sourceFrom)) {
					String orderId = getIntent().getStringExtra("orderId");
					if (!StringUtils.isEmpty(orderId)) {
						Discount discount = (Discount) getIntent().getSerializableExtra("discount");
						String usrDiscountId = "";
						String produceType = "";
						if (discount != null) {
							usrDiscountId = discount.did;
							produceType = discount.produceType;
						}
						if (!StringUtils.isEmpty(orderId)) {
							PayHomeActivity.launch(this, orderId, usrDiscountId, produceType);
						}
						ActivityManager.getInstance().finishActivity(DisCountActivity.class);
						finish();
					} else {
						BusShiftInfo info = (BusShiftInfo) getIntent().getSerializableExtra("KEY_busshiftINfo");
						submitOrder(AppPrefs.getInstance().getProName(), AppPrefs.getInstance().getUserPhone(), info);
					}
				} else {
					ToastUtils.showToast(this, "保存成功");
				}
			} else {
				if (!StringUtils.isEmpty(event.error)) {
					ToastUtils.showToast(this, event.error);
				}
			}
		}
	}

	/**
	 * Handles the password-status reply. A flag other than 1 is recorded as a set password, then
	 * AlterPwdActivity or the logout dialog follows depending on pendingPwdCheck; flag 1 opens
	 * SetPasswordDialog and leaves pendingPwdCheck unchanged.
	 */
	public void onEventMainThread(IsSetPwdResponseBean event) {
		if (event == null) {
			return;
		}
		if (this.getClass() != event.currentClass) {
			return;
		}
		dismissProgressDialog();
		if (event.isSucess()) {
			if (!event.flag.equals("1")) {
				AppPrefs.getInstance().setIssetPwd("1");
				if (pendingPwdCheck) {
					Intent intent = new Intent(UserDetailActivity.this, AlterPwdActivity.class);
					startActivity(intent);
				} else {
					showLogoutDialog();
				}
				pendingPwdCheck = false;
			} else {
				// 设置密码
				new SetPasswordDialog(this, new UserDetailPasswordCallback(this));
			}
		} else {
			// On failure, a logout attempt still shows the logout dialog, while a change-password
			// attempt shows the server error if there is one.
			if (!pendingPwdCheck) {
				showLogoutDialog();
			} else {
				if (!StringUtils.isEmpty(event.error)) {
					ToastUtils.showToast(this, event.error);
				}
			}
			pendingPwdCheck = false;
		}
	}

	/**
	 * Reply to submitOrder: on success payment starts for the returned orderId with the discount
	 * extra's values, then the discount screen and this one close.
	 */
	public void onEventMainThread(SubmitOrderResponseBean event) {
		if (event == null) {
			return;
		}
		if (event.currentClass == this.getClass()) {
			dismissProgressDialog();
			if (event.isSucess()) {
				Discount discount = (Discount) getIntent().getSerializableExtra("discount");
				String usrDiscountId = "";
				String produceType = "";
				if (discount != null) {
					usrDiscountId = discount.did;
					produceType = discount.produceType;
				}
				PayHomeActivity.launch(this, event.orderId, usrDiscountId, produceType);
				ActivityManager.getInstance().finishActivity(DisCountActivity.class);
				finish();
			} else {
				if (!StringUtils.isEmpty(event.error)) {
					ToastUtils.showToast(this, event.error);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads phone and account from prefs each time the screen resumes, for example after
		// returning from ChangePhoneNumActivity; nothing is updated when no phone is stored.
		if (!StringUtils.isEmpty(AppPrefs.getInstance().getUserPhone()) && phoneText != null) {
			phoneText.setText(StringUtils.formatMobile(AppPrefs.getInstance().getUserPhone()));
			accountText.setText(StringUtils.formatMobile(AppPrefs.getInstance().getUserAccount()));
		}
	};

}
