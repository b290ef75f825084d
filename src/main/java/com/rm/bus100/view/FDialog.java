/*
 * Builds, shows and returns the app's modal dialogs through static factory methods. These cover
 * passenger and contact entry, certificate and fare pickers, the shift filter, share sheets, pay
 * results, ticket change and refund, grab-ticket station and time ranges, and short confirmations.
 * Most methods follow one path: inflate a layout into a new Dialog, look up its views, attach
 * listeners that report through callback interfaces, size and place the Window, call show(), and
 * return the Dialog so the caller can close it. Static fields carry picker state between a dialog
 * method and its anonymous listeners, and the filter dialog edits the caller's FilterInfo in
 * place. The full-width bottom-sheet methods cast the Context to Activity to read display metrics,
 * so they need an Activity context.
 */
package com.rm.bus100.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.activity.OrderInfoActivity;
import com.rm.bus100.adapter.SpinnerOptionAdapter;
import com.rm.bus100.adapter.ChangeResultAdapter;
import com.rm.bus100.adapter.ChangeShiftAdpter;
import com.rm.bus100.adapter.RobStationAdapter;
import com.rm.bus100.adapter.ChangeTimeGridViewAdpter;
import com.rm.bus100.adapter.ContactListAdapter2;
import com.rm.bus100.adapter.PeopleByCarAdapter;
import com.rm.bus100.adapter.RefundAdpter;
import com.rm.bus100.adapter.TextAdapter;
import com.rm.bus100.adapter.TicketTypeAdapter;
import com.rm.bus100.adapter.TodayTravelAdapter;
import com.rm.bus100.app.ConfigManager;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.ChangeResultInfo;
import com.rm.bus100.entity.ChangeTimeInfo;
import com.rm.bus100.entity.Company;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.entity.RobStationInfo;
import com.rm.bus100.entity.RobTimeItem;
import com.rm.bus100.entity.StationInfo;
import com.rm.bus100.entity.TextInfo;
import com.rm.bus100.entity.UpMoreInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.callback.InputsCallback;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.FOnClickListener.OnAddContactReturnClickListener;
import com.rm.bus100.utils.FOnClickListener.OnAddOrderContactReturnClickListener;
import com.rm.bus100.utils.FOnClickListener.OnAlertViewClickListener;
import com.rm.bus100.utils.FOnClickListener.OnChangeShiftCallBackClickListener;
import com.rm.bus100.utils.FOnClickListener.OnContactListClickListener;
import com.rm.bus100.utils.FOnClickListener.OnDelClickListener;
import com.rm.bus100.utils.FOnClickListener.OnPwdClickListener;
import com.rm.bus100.utils.FOnClickListener.OnRefundCallBackClickListener;
import com.rm.bus100.utils.FOnClickListener.OnShareReturnClickListerner;
import com.rm.bus100.utils.FOnClickListener.OnShiftFilterReturnClickListerner;
import com.rm.bus100.utils.FOnClickListener.OnStationCallBackClickListener;
import com.rm.bus100.utils.FOnClickListener.OnTimeCallBackClickListener;
import com.rm.bus100.utils.FOnClickListener.OnTimeChangeListener;
import com.rm.bus100.utils.FOnClickListener.OnUnFocusClickListener;
import com.rm.bus100.utils.FOnClickListener.OnWheelViewClickListerner;
import com.rm.bus100.utils.IdCardUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.EventStatUtils;
import com.rm.bus100.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * setBackground, called in several dialogs here, is a newer platform API, and this annotation
 * turns off lint's API-level check for the whole class.
 */
@SuppressLint("NewApi")
public class FDialog {

	/**
	 * Collects one order passenger: name, certificate type and number, optional phone, and ticket
	 * type from the given fares. On a valid confirm it passes a new ContactInfo to the listener
	 * and leaves the dialog open, so the caller closes it through the returned Dialog.
	 * prices.get(0) runs before anything else reads the list, so the list must hold at least one
	 * fare.
	 */
	public static Dialog showOrderContactDialog(final Context mContext, final List<PriceInfo> prices, final OnAddOrderContactReturnClickListener listener) {
		// setCancelable(false) blocks both the back key and outside touches, so the cancel text is
		// the only way out short of the caller dismissing it.
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_contact, null);
		dialog.setContentView(view);
		final TextView mCancelTv = (TextView) view.findViewById(R.id.cancel);
		final TextView mConfirmTv = (TextView) view.findViewById(R.id.confirm);
		final EditText mNameEdt = (EditText) view.findViewById(R.id.edt_name);
		final EditText mIdCardEdt = (EditText) view.findViewById(R.id.edt_id_card);
		final TextView mIDcardTv = (TextView) view.findViewById(R.id.tv_id_card);
		final TextView mTicketTypeTv = (TextView) view.findViewById(R.id.tv_ticket_type);
		final EditText mPhoneEdt = (EditText) view.findViewById(R.id.edt_phone);
		LinearLayout mPapersArrowLl = (LinearLayout) view.findViewById(R.id.ll_papers_arrow_down);
		// The first fare's type name is the default label, which matches orderTicketType being
		// reset to 0 just below.
		mTicketTypeTv.setText(prices.get(0).getTckTypeName());
		// These statics are reset each time the dialog is built. The picker callbacks write them
		// and the confirm handler reads them, so they always describe the dialog opened most
		// recently.
		orderTicketType = 0;
		orderParpersType = "1";
		// arr_papers is indexed by certificate type minus one, so type "1" shows papers[0] and
		// type "3" shows papers[2].
		final String[] papers = mContext.getResources().getStringArray(R.array.arr_papers);
		mIDcardTv.setText(papers[Integer.parseInt(orderParpersType) - 1]);
		
		if(prices!=null){
			if(prices.size()<2){
				mTicketTypeTv.setClickable(false);
			}
			mTicketTypeTv.setClickable(true);
		}

		// Opens the certificate picker with the current label preselected. A picked row at
		// position p is stored as the string p+1, so position 2 becomes "3" and the label becomes
		// papers[2].
		mPapersArrowLl.setOnClickListener(new SingleClickListener() {

			@Override
			protected void onDebouncedClick(View v) {
				showPapersWheelViewDialog(mContext, mIDcardTv.getText().toString(), new OnWheelViewClickListerner() {

					@Override
					public void onClick(View view, int position, String text) {
						orderParpersType = (position + 1) + "";
						mIDcardTv.setText(papers[Integer.parseInt(orderParpersType) - 1]);
					}
				});

			}
		});

		// All three watchers apply the same enable rule for the confirm button. The name watcher
		// first rewrites the text through StringUtils.filterName.
		mNameEdt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String editable = mNameEdt.getText().toString();
				String str = StringUtils.filterName(editable.toString());
				// setText re-enters this watcher. The nested call finds the filtered text equal to
				// itself and stops, and setSelection puts the cursor back at the end after the
				// replacement.
				if (!editable.equals(str)) {
					mNameEdt.setText(str);
					mNameEdt.setSelection(str.length());
				}
				// The confirm button is enabled only when the name has more than one character,
				// the certificate number has exactly 15 or 18 characters and the phone has exactly
				// 11. For example, a two-character name, an 18-character number and an 11-digit
				// phone enable it, while a 17-character number greys it out.
				if (mNameEdt.getText().length() > 1 && (mIdCardEdt.getText().length() == 15 || mIdCardEdt.getText().length() == 18) && (mPhoneEdt.getText().length() == 11)) {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg));
					mConfirmTv.setEnabled(true);
				} else {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
					mConfirmTv.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});

		// Re-checks the same rule whenever the certificate number changes, so deleting a character
		// from a valid 18-character number disables the button at once.
		mIdCardEdt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name = mNameEdt.getText().toString();
				if (mNameEdt.getText().length() > 1 && (mIdCardEdt.getText().length() == 15 || mIdCardEdt.getText().length() == 18) && (mPhoneEdt.getText().length() == 11)) {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg));
					mConfirmTv.setEnabled(true);
				} else {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
					mConfirmTv.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		// In this dialog the phone field must hold exactly 11 characters before the button is
		// enabled.
		mPhoneEdt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mNameEdt.getText().length() > 1 && (mIdCardEdt.getText().length() == 15 || mIdCardEdt.getText().length() == 18) && (mPhoneEdt.getText().length() == 11)) {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg));
					mConfirmTv.setEnabled(true);
				} else {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
					mConfirmTv.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		// Opens the fare picker with the current label preselected and stores the picked index for
		// setTicketInfo.
		mTicketTypeTv.setOnClickListener(new SingleClickListener() {
			
			@Override
			protected void onDebouncedClick(View v) {
				// With fewer than two fares there is nothing to choose, so the tap does nothing.
				if (prices.size() < 2) {
					return;
				}
				showTicketWheelViewDialog(mContext, mTicketTypeTv.getText().toString(), prices, new OnWheelViewClickListerner() {
					@Override
					public void onClick(View view, int position, String text) {
						// The list position doubles as the index into prices, because the picker
						// lists the same fares in the same order.
						orderTicketType = position;
						mTicketTypeTv.setText(text);
					}
				});
			}
		});
		// cancel() runs any cancel listener the caller has set and then dismisses the dialog.
		mCancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Checks run in a fixed order: name, then certificate, then phone. The first failure shows
		// a toast and returns, so the dialog stays open with the user's input intact.
		mConfirmTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ContactInfo contactInfo = new ContactInfo();
				String name = mNameEdt.getText().toString();
				if (!StringUtils.isEmpty(name)) {
					// Any non-Chinese character in the name, as judged by
					// StringUtils.containsNonChinese, rejects it.
					if(StringUtils.containsNonChinese(name)){
						ToastUtils.showToast(mContext, "姓名只能为汉字！");
						return;
					}
					contactInfo.setTckName(name);
				} else {
					ToastUtils.showToast(mContext, "姓名不能为空");
					return;
				}
				String idcard = mIdCardEdt.getText().toString();
				if (!StringUtils.isEmpty(idcard)) {
					// Only certificate type "1" is run through IdCardUtils.isValid. Other types pass
					// with any non-empty text.
					if ("1".equals(orderParpersType)) {
						if (!IdCardUtils.isValid(idcard)) {
							ToastUtils.showToast(mContext, "请输入有效的身份证号");
							return;
						}
					}
					contactInfo.setCertNO(idcard);
				} else {
					// The empty-number toast names the selected certificate label followed by
					// "不能为空" (cannot be empty).
					ToastUtils.showToast(mContext, papers[Integer.parseInt(orderParpersType) - 1] + "不能为空");
					return;
				}

				String phone = mPhoneEdt.getText().toString();
				// The phone is optional here. If one is given, it must pass isMobileNumber or the
				// save stops.
				if (!StringUtils.isEmpty(phone)) {
					if (!StringUtils.isMobileNumber(phone)) {
						ToastUtils.showToast(mContext, "手机号格式不正确");
						return;
					}
					contactInfo.setTckMobile(phone);
				}
				contactInfo.setCertType(orderParpersType);
				// Copies the ticket type name and price of the chosen fare into the contact.
				setTicketInfo(prices, contactInfo, orderTicketType);

				// The dialog is not dismissed here. The listener receives the contact, and the
				// caller closes the dialog through the Dialog this method returned.
				listener.returnContact(contactInfo);

			}
		});

		// Full-width bottom sheet. The width comes from the Activity's display metrics, so a
		// 1080-pixel-wide screen gives lp.width = 1080, and the height is left as the layout sets
		// it.
		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Index into the current prices list of the fare chosen in the order-contact dialog. It is
	 * static so the anonymous listeners can both write and read it.
	 */
	static int orderTicketType;
	/**
	 * Certificate type of the order-contact dialog as a 1-based numeric string. It selects the
	 * label in arr_papers and decides whether ID-card validation runs.
	 */
	static String orderParpersType;

	/**
	 * Fills the contact's ticket type and discount price from prices[positon]. positon must be a
	 * valid index, or List.get throws.
	 */
	public static void setTicketInfo(List<PriceInfo> prices, ContactInfo c, int positon) {
		PriceInfo p = prices.get(positon);
		c.setTckType(p.getTckTypeName());
		c.setDiscountPrice(p.getPrice());
	}

	/**
	 * Certificate type for showContactDialog, kept apart from orderParpersType. It follows the
	 * same 1-based string convention.
	 */
	static String parpersType;

	/**
	 * Adds a saved contact, or edits one when friendInfo is not null, and returns a new FriendInfo
	 * to the listener without dismissing the dialog. The contact-picker row passes the name and
	 * phone fields to the InputsCallback so it can fill them.
	 */
	public static Dialog showContactDialog(final Context mContext, final FriendInfo friendInfo, final InputsCallback callback, final OnAddContactReturnClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_contact, null);
		dialog.setContentView(view);
		final TextView mCancelTv = (TextView) view.findViewById(R.id.cancel);
		final TextView mConfirmTv = (TextView) view.findViewById(R.id.confirm);
		final EditText mNameEdt = (EditText) view.findViewById(R.id.edt_name);
		final EditText mIdCardEdt = (EditText) view.findViewById(R.id.edt_id_card);
		final TextView mIDcardTv = (TextView) view.findViewById(R.id.tv_id_card);
		final EditText mPhoneEdt = (EditText) view.findViewById(R.id.edt_phone);
		LinearLayout mPapersArrowLl = (LinearLayout) view.findViewById(R.id.ll_papers_arrow_down);
		RelativeLayout rl_getcontact = (RelativeLayout) view.findViewById(R.id.rl_getcontact);
		// Type "1" is the default. When editing, the stored type replaces it.
		parpersType = "1";
		if (friendInfo != null) {
			mNameEdt.setText(friendInfo.getMfName());
			mIdCardEdt.setText(friendInfo.getMfCertNo());
			mPhoneEdt.setText(friendInfo.getMfMobile());
			// The stored type goes through Integer.parseInt below and then indexes papers, so it
			// must be a number between 1 and the length of arr_papers.
			parpersType = friendInfo.getMfCertType();
		}
		// Sets the initial button state so a fully prefilled edit opens enabled. Here the name
		// needs more than one character, the number needs 15 or 18 characters, and the phone needs
		// 11 characters or none.
		if (mNameEdt.getText().length() > 1 && (mIdCardEdt.getText().length() == 15 || mIdCardEdt.getText().length() == 18)
				&& (mPhoneEdt.getText().length() == 11 || mPhoneEdt.getText().length() == 0)) {
			mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg3));
			mConfirmTv.setEnabled(true);
		} else {
			mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
			mConfirmTv.setEnabled(false);
		}
		final String[] papers = mContext.getResources().getStringArray(R.array.arr_papers);
		mIDcardTv.setText(papers[Integer.parseInt(parpersType) - 1]);
		

		// Same picker flow as the order dialog, but it writes parpersType: position p becomes type
		// p+1.
		mPapersArrowLl.setOnClickListener(new SingleClickListener() {
			@Override
			protected void onDebouncedClick(View v) {
				showPapersWheelViewDialog(mContext, mIDcardTv.getText().toString(), new OnWheelViewClickListerner() {

					@Override
					public void onClick(View view, int position, String text) {
						parpersType = (position + 1) + "";
						mIDcardTv.setText(papers[Integer.parseInt(parpersType) - 1]);
					}
				});
			}
		});
		// Hides the ticket-type row and its separator because a saved contact has no fare.
		view.findViewById(R.id.ll_ticket_arrow_down).setVisibility(View.GONE);
		view.findViewById(R.id.v_split).setVisibility(View.GONE);

		// In the watchers a one-character name is enough, and an empty phone still counts as
		// valid.
		mNameEdt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mNameEdt.getText().length() >= 1 && (mIdCardEdt.getText().length() == 15 || mIdCardEdt.getText().length() == 18)
						&& ((mPhoneEdt.getText().length() == 11) || mPhoneEdt.getText().length() == 0)) {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg3));
					mConfirmTv.setEnabled(true);
				} else {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
					mConfirmTv.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});

		// Runs the same check when the certificate number changes.
		mIdCardEdt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mNameEdt.getText().length() >= 1 && (mIdCardEdt.getText().length() == 15 || mIdCardEdt.getText().length() == 18)
						&& ((mPhoneEdt.getText().length() == 11) || mPhoneEdt.getText().length() == 0)) {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_bg3));
					mConfirmTv.setEnabled(true);
				} else {
					mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_off_bg));
					mConfirmTv.setEnabled(false);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		mCancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Validates name, then certificate, then phone, in the same order as the order dialog.
		// This variant does not run the Chinese-only name check.
		mConfirmTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new FriendInfo is built on each confirm, so the listener never receives the
				// friendInfo object passed in.
				FriendInfo mFriendInfo = new FriendInfo();
				String name = mNameEdt.getText().toString();
				if (!StringUtils.isEmpty(name)) {
					mFriendInfo.setMfName(name);
				} else {
					ToastUtils.showToast(mContext, "请输入姓名");
					return;
				}
				String idcard = mIdCardEdt.getText().toString();
				if (!StringUtils.isEmpty(idcard)) {
					// Only type "1" is checked with IdCardUtils.isValid. Other certificate types are
					// accepted as long as they are non-empty.
					if ("1".equals(parpersType)) {
						if (!IdCardUtils.isValid(idcard)) {
							ToastUtils.showToast(mContext, "请输入有效的身份证号");
							return;
						}
					}
					mFriendInfo.setMfCertNo(idcard);
				} else {
					ToastUtils.showToast(mContext, papers[Integer.parseInt(parpersType) - 1] + "不能为空");
					return;
				}

				String phone = mPhoneEdt.getText().toString();
				if (!StringUtils.isEmpty(phone)) {
					if (!StringUtils.isMobileNumber(phone)) {
						ToastUtils.showToast(mContext, "手机号格式不正确");
						return;
					}
					mFriendInfo.setMfMobile(phone);
				}
				mFriendInfo.setMfCertType(parpersType);
				// When editing, the original mfId is copied onto the result. For a new contact it
				// is left unset.
				if (friendInfo != null) {
					mFriendInfo.setMfId(friendInfo.getMfId());
				}
				listener.returnContact(mFriendInfo);

			}
		});

		// Hands the phone and name fields to the callback. Text it writes into the name field runs
		// that field's watcher, which updates the confirm button.
		rl_getcontact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onFieldsFilled(mPhoneEdt, mNameEdt);

			}
		});

		// Full-width bottom sheet with a slide animation, as in the order dialog.
		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/** 筛选班次 */
	static boolean showSendTime = false;
	/**
	 * Records which of the three filter panels is expanded. Opening one closes the other two. They
	 * are static and are not reset when a dialog is built, so the values from an earlier filter
	 * dialog carry into the next one.
	 */
	static boolean showStationName = false;
	static boolean showCompanyName = false;

	/**
	 * Shift filter with three multi-select lists (send time, station, company) and two switches.
	 * Every tap writes straight into mFilterInfo. Confirm dismisses the dialog and returns that
	 * same object. Its string fields must not be null, because equals and split are called on
	 * them.
	 */
	public static Dialog showShiftScreenDialog(final Context mContext, final FilterInfo mFilterInfo, List<StationInfo> mStationInfos, List<Company> mCompanys,
			final OnShiftFilterReturnClickListerner mListerner) {
		// Builds the send-time rows from resources, with row 0 as the no-limit entry and rows
		// marked selected according to the current filter.
		final List<TextInfo> mSendTimeInfos = getSendTimeList(mContext, mFilterInfo.getSendTime());
		final List<TextInfo> mCompanyNameList = new ArrayList<TextInfo>();
		final List<TextInfo> mStationNameList = new ArrayList<TextInfo>();
		final List<String> stationIds = new ArrayList<String>();
		final List<String> mCompanyNames = new ArrayList<String>();
		// Builds station rows alongside stationIds. Once the no-limit row is inserted at index 0,
		// row i corresponds to stationIds[i-1].
		for (int i = 0; i < mStationInfos.size(); i++) {
			String mStationId = mStationInfos.get(i).getStationId();
			stationIds.add(mStationId);
			TextInfo mTextInfo = new TextInfo();
			mTextInfo.setName(mStationInfos.get(i).getStationName());
			// The comma-joined id string is split and each entry compared whole.
			if (Arrays.asList(mFilterInfo.getStationIds().split(",")).contains(mStationId)) {
				mTextInfo.setSelected(true);
			} else {
				mTextInfo.setSelected(false);
			}
			mStationNameList.add(mTextInfo);
		}
		// Company rows follow the same layout, with mCompanyNames holding the value stored back
		// into the filter.
		for (int i = 0; i < mCompanys.size(); i++) {
			mCompanyNames.add(mCompanys.get(i).companyName);
			TextInfo mTextInfo = new TextInfo();
			mTextInfo.setName(mCompanys.get(i).companyName);
			if (Arrays.asList(mFilterInfo.getCompanyName().split(",")).contains(mCompanys.get(i).companyName)) {
				mTextInfo.setSelected(true);
			} else {
				mTextInfo.setSelected(false);
			}
			mCompanyNameList.add(mTextInfo);
		}
		// Writes the inverse of the filter into ConfigManager: "1" stores false, and any other
		// value stores true.
		if (mFilterInfo.getShowRemainOnly().equals("1")) {
			ConfigManager.instance().setShowRemainOnly(false);
		} else {
			ConfigManager.instance().setShowRemainOnly(true);
		}
		// The expressway flag uses the same inversion.
		if (mFilterInfo.getIsExpressway().equals("1")) {
			ConfigManager.instance().setExpressway(false);
		} else {
			ConfigManager.instance().setExpressway(true);
		}
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shift_filter, null);
		dialog.setContentView(view);
		Button mCancleBtn = (Button) view.findViewById(R.id.btn_cancel);
		TextView mRsetTv = (TextView) view.findViewById(R.id.tv_rset);
		Button mConfirmBtn = (Button) view.findViewById(R.id.btn_confirm);
		final TicketSwitchButton mSwitchButton = (TicketSwitchButton) view.findViewById(R.id.switchButton);
		final ExpresswaySwitchButton mHighSpeedButton = (ExpresswaySwitchButton) view.findViewById(R.id.sb_highSpeed);

		final TextView mSendTimeTv = (TextView) view.findViewById(R.id.tv_sendTime);
		final LinearLayout mTimeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
		final NoScorllListView mTimeLv = (NoScorllListView) view.findViewById(R.id.lv_time);
		RelativeLayout mSendTimeLayout = (RelativeLayout) view.findViewById(R.id.rl_sendTime);

		final TextView mStationNameTv = (TextView) view.findViewById(R.id.tv_stationName);
		final LinearLayout mStationLayout = (LinearLayout) view.findViewById(R.id.ll_stationName);
		final NoScorllListView mStationNameLv = (NoScorllListView) view.findViewById(R.id.lv_stationName);
		RelativeLayout mStationNameLayout = (RelativeLayout) view.findViewById(R.id.rl_stationName);

		final TextView mCompanyNameTv = (TextView) view.findViewById(R.id.tv_companyName);
		final LinearLayout mCompanyLayout = (LinearLayout) view.findViewById(R.id.ll_companyName);
		final NoScorllListView mCompanyNameLv = (NoScorllListView) view.findViewById(R.id.lv_companyName);
		RelativeLayout mCompanyNameLayout = (RelativeLayout) view.findViewById(R.id.rl_companyName);

		final TextAdapter mSendTimeAdapter = new TextAdapter(mSendTimeInfos, mContext, true);
		mTimeLv.setAdapter(mSendTimeAdapter);
		// The summary shows "已选择N项" (N selected), where N counts the comma-separated parts, so
		// "a,b,c" shows 3.
		if (StringUtils.isEmpty(mFilterInfo.getSendTime())) {
			mSendTimeTv.setText("不限");
		} else {
			mSendTimeTv.setText("已选择" + mFilterInfo.getSendTime().split(",").length + "项");
		}
		// The no-limit row for stations is marked selected only when no station ids are set.
		TextInfo mStationName = new TextInfo();
		mStationName.setName("不限");
		if (StringUtils.isEmpty(mFilterInfo.getStationIds())) {
			mStationName.setSelected(true);
			mStationNameTv.setText("不限");
		} else {
			mStationNameTv.setText("已选择" + mFilterInfo.getStationIds().split(",").length + "项");
		}
		// Inserting at index 0 shifts every station row up by one. The click handler relies on
		// this offset.
		mStationNameList.add(0, mStationName);

		final TextAdapter mStationNameAdapter = new TextAdapter(mStationNameList, mContext, false);
		mStationNameLv.setAdapter(mStationNameAdapter);

		TextInfo mCompanyName = new TextInfo();
		mCompanyName.setName("不限");
		if (StringUtils.isEmpty(mFilterInfo.getCompanyName())) {
			mCompanyName.setSelected(true);
			mCompanyNameTv.setText("不限");
		} else {
			mCompanyNameTv.setText("已选择" + mFilterInfo.getCompanyName().split(",").length + "项");
		}
		// Same offset for companies: row i maps to mCompanyNames[i-1].
		mCompanyNameList.add(0, mCompanyName);

		final TextAdapter mCompanyNameAdapter = new TextAdapter(mCompanyNameList, mContext, false);
		mCompanyNameLv.setAdapter(mCompanyNameAdapter);

		// Cancel only dismisses. Changes the listeners have already written into mFilterInfo stay
		// on that object.
		mCancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Resets both switches and every filter field to the empty or "0" defaults, then reselects
		// the no-limit row in all three lists and redraws them.
		mRsetTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHighSpeedButton.reset();
				mSwitchButton.reset();
				mFilterInfo.setCompanyName("");
				mFilterInfo.setIsExpressway("0");
				mFilterInfo.setSendTime("");
				mFilterInfo.setShowRemainOnly("0");
				mFilterInfo.setStationIds("");
				mSendTimeInfos.get(0).setSelected(true);
				mSendTimeTv.setText("不限");
				mFilterInfo.setSendTime("");
				for (int i = 1; i < mSendTimeInfos.size(); i++) {
					mSendTimeInfos.get(i).setSelected(false);
				}
				mSendTimeAdapter.notifyDataSetChanged();

				mStationNameList.get(0).setSelected(true);
				mStationNameTv.setText("不限");
				mFilterInfo.setStationIds("");
				for (int i = 1; i < mStationNameList.size(); i++) {
					mStationNameList.get(i).setSelected(false);
				}
				mStationNameAdapter.notifyDataSetChanged();

				mCompanyNameList.get(0).setSelected(true);
				mCompanyNameTv.setText("不限");
				mFilterInfo.setCompanyName("");
				for (int i = 1; i < mCompanyNameList.size(); i++) {
					mCompanyNameList.get(i).setSelected(false);
				}
				mCompanyNameAdapter.notifyDataSetChanged();
			}
		});

		// Dismisses the dialog first, then returns the edited filter.
		mConfirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mListerner.returnBusShift(mFilterInfo);
			}
		});

		// Switch on stores "0" and switch off stores "1", the same inversion used when
		// ConfigManager was set above.
		mSwitchButton.setOnChangeListener(new OnTicketSwitchCheckedListener() {

			@Override
			public void onCheckedChanged(TicketSwitchButton sb, boolean state) {
				if (state) {
					mFilterInfo.setShowRemainOnly("0");
				} else {
					mFilterInfo.setShowRemainOnly("1");
				}
			}
		});

		mHighSpeedButton.setOnChangeListener(new SwitchButtonChangeListener() {
			@Override
			public void onSwitchChanged(ExpresswaySwitchButton sb, boolean state) {
				if (state) {
					mFilterInfo.setIsExpressway("0");
				} else {
					mFilterInfo.setIsExpressway("1");
				}

			}
		});
		// Send-time selection: row 0 clears everything else. Other rows toggle on or off, and then
		// the selection is turned back into a comma-separated name list.
		mTimeLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Picking no-limit selects row 0, clears rows 1 onward and empties the filter
				// value.
				if (position == 0) {
					mSendTimeInfos.get(0).setSelected(true);
					mSendTimeTv.setText("不限");
					mFilterInfo.setSendTime("");
					for (int i = 1; i < mSendTimeInfos.size(); i++) {
						mSendTimeInfos.get(i).setSelected(false);
					}
				} else {
					// Any specific pick first deselects the no-limit row, then flips the tapped
					// row.
					mSendTimeInfos.get(0).setSelected(false);
					if (mSendTimeInfos.get(position).isSelected()) {
						mSendTimeInfos.get(position).setSelected(false);
					} else {
						mSendTimeInfos.get(position).setSelected(true);
					}
					// Counts selected rows from index 1 onward, so the no-limit row never counts.
					int count = 0;
					for (int i = 1; i < mSendTimeInfos.size(); i++) {
						if (mSendTimeInfos.get(i).isSelected()) {
							count++;
						}
					}
					// If every specific row is selected, the selection collapses to no-limit. With
					// one no-limit row and four times, picking the fourth time gives count 4 ==
					// 5-1, so the panel closes and the filter is emptied.
					if (count == mSendTimeInfos.size() - 1) {
						mSendTimeInfos.get(0).setSelected(true);
						showSendTime = false;
						mTimeLayout.setVisibility(View.GONE);
						mSendTimeTv.setText("不限");
						mFilterInfo.setSendTime("");
						for (int i = 1; i < mSendTimeInfos.size(); i++) {
							mSendTimeInfos.get(i).setSelected(false);
						}
					} else {
						// Row 0 is deselected at this point, so looping from 0 collects only the
						// specific picks, for example "morning,evening".
						StringBuffer sb = new StringBuffer();
						if (count > 0) {
							mSendTimeTv.setText("已选择" + count + "项");
							for (int i = 0; i < mSendTimeInfos.size(); i++) {
								if (mSendTimeInfos.get(i).isSelected()) {
									if (sb.length() > 0) {
										sb.append(",");
									}
									sb.append(mSendTimeInfos.get(i).getName());
								}
							}
						} else {
							// Deselecting the last pick falls back to no-limit and closes the
							// panel. The empty buffer then stores "".
							mSendTimeInfos.get(0).setSelected(true);
							mSendTimeTv.setText("不限");
							showSendTime = false;
							mTimeLayout.setVisibility(View.GONE);
						}
						mFilterInfo.setSendTime(sb.toString());
					}
				}
				mSendTimeAdapter.notifyDataSetChanged();
			}

		});

		// Station selection follows the send-time logic, but it stores ids instead of names.
		mStationNameLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (position == 0) {
					mStationNameList.get(0).setSelected(true);
					mStationNameTv.setText("不限");
					mFilterInfo.setStationIds("");
					for (int i = 1; i < mStationNameList.size(); i++) {
						mStationNameList.get(i).setSelected(false);
					}
				} else {
					mStationNameList.get(0).setSelected(false);
					if (mStationNameList.get(position).isSelected()) {
						mStationNameList.get(position).setSelected(false);
					} else {
						mStationNameList.get(position).setSelected(true);
					}
					int count = 0;
					for (int i = 1; i < mStationNameList.size(); i++) {
						if (mStationNameList.get(i).isSelected()) {
							count++;
						}
					}
					// The size > 2 guard means that with a single real station (list size 2),
					// selecting it stores its id instead of collapsing to no-limit.
					if (count == mStationNameList.size() - 1 && mStationNameList.size() > 2) {
						showStationName = false;
						mStationLayout.setVisibility(View.GONE);
						mStationNameList.get(0).setSelected(true);
						mStationNameTv.setText("不限");
						mFilterInfo.setStationIds("");
						for (int i = 1; i < mStationNameList.size(); i++) {
							mStationNameList.get(i).setSelected(false);
						}
					} else {
						StringBuffer sb = new StringBuffer();
						if (count > 0) {
							mStationNameTv.setText("已选择" + count + "项");
							for (int i = 0; i < mStationNameList.size(); i++) {
								if (mStationNameList.get(i).isSelected()) {
									if (sb.length() > 0) {
										sb.append(",");
									}
									// i-1 undoes the offset left by the no-limit row at index 0,
									// so list row 1 maps to stationIds[0].
									sb.append(stationIds.get(i - 1));
								}
							}
						} else {
							mStationNameList.get(0).setSelected(true);
							mStationNameTv.setText("不限");
							showStationName = false;
							mStationLayout.setVisibility(View.GONE);
							mStationNameList.get(0).setSelected(true);
						}
						mFilterInfo.setStationIds(sb.toString());
					}
				}
				mStationNameAdapter.notifyDataSetChanged();
			}

		});

		// Company selection follows the station logic and stores company names.
		mCompanyNameLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (position == 0) {
					mCompanyNameList.get(0).setSelected(true);
					mCompanyNameTv.setText("不限");
					mFilterInfo.setCompanyName("");
					for (int i = 1; i < mCompanyNameList.size(); i++) {
						mCompanyNameList.get(i).setSelected(false);
					}
				} else {
					mCompanyNameList.get(0).setSelected(false);
					if (mCompanyNameList.get(position).isSelected()) {
						mCompanyNameList.get(position).setSelected(false);
					} else {
						mCompanyNameList.get(position).setSelected(true);
					}
					int count = 0;
					for (int i = 1; i < mCompanyNameList.size(); i++) {
						if (mCompanyNameList.get(i).isSelected()) {
							count++;
						}
					}
					if (count == mCompanyNameList.size() - 1 && mCompanyNameList.size() > 2) {
						mCompanyNameList.get(0).setSelected(true);
						showCompanyName = false;
						mCompanyLayout.setVisibility(View.GONE);
						mCompanyNameTv.setText("不限");
						mFilterInfo.setCompanyName("");
						for (int i = 1; i < mCompanyNameList.size(); i++) {
							mCompanyNameList.get(i).setSelected(false);
						}
					} else {
						StringBuffer sb = new StringBuffer();
						if (count > 0) {
							mCompanyNameTv.setText("已选择" + count + "项");
							for (int i = 0; i < mCompanyNameList.size(); i++) {
								if (mCompanyNameList.get(i).isSelected()) {
									if (sb.length() > 0) {
										sb.append(",");
									}
									// Same offset: list row i maps to mCompanyNames[i-1].
									sb.append(mCompanyNames.get(i - 1));
								}
							}
						} else {
							mCompanyNameList.get(0).setSelected(true);
							mCompanyNameTv.setText("不限");
							showCompanyName = false;
							mCompanyLayout.setVisibility(View.GONE);
						}
						mFilterInfo.setCompanyName(sb.toString());
					}
				}
				mCompanyNameAdapter.notifyDataSetChanged();
			}

		});

		// The three header rows work as an accordion. Tapping one hides the other two panels and
		// toggles its own.
		mSendTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mStationLayout.setVisibility(View.GONE);
				mCompanyLayout.setVisibility(View.GONE);
				showStationName = false;
				showCompanyName = false;
				if (showSendTime) {
					showSendTime = false;
					mTimeLayout.setVisibility(View.GONE);
				} else {
					showSendTime = true;
					mTimeLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		mStationNameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCompanyLayout.setVisibility(View.GONE);
				mTimeLayout.setVisibility(View.GONE);
				showSendTime = false;
				showCompanyName = false;
				if (showStationName) {
					showStationName = false;
					mStationLayout.setVisibility(View.GONE);
				} else {
					showStationName = true;
					mStationLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		mCompanyNameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimeLayout.setVisibility(View.GONE);
				mStationLayout.setVisibility(View.GONE);
				showSendTime = false;
				showStationName = false;
				if (showCompanyName) {
					showCompanyName = false;
					mCompanyLayout.setVisibility(View.GONE);
				} else {
					showCompanyName = true;
					mCompanyLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// Full width and half the screen height, so a 1080x1920 screen gives a 1080x960 sheet at
		// the bottom.
		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels / 2;
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);
		// This overrides the setCancelable(false) made earlier, so the back key and outside
		// touches close this dialog.
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * Builds the send-time rows from R.array.sendTime. Row 0 is selected when s is empty.
	 * Otherwise a row is selected when its text appears anywhere in s, because contains matches
	 * substrings. When s is not empty, s must not be null.
	 */
	public static List<TextInfo> getSendTimeList(Context mContext, String s) {
		String[] arr = mContext.getResources().getStringArray(R.array.sendTime);
		List<TextInfo> mSendTimeList = new ArrayList<TextInfo>();
		for (int i = 0; i < arr.length; i++) {
			TextInfo mSendTimeInfo = new TextInfo();
			if (i == 0 && StringUtils.isEmpty(s)) {
				mSendTimeInfo.setSelected(true);
			} else {
				if (s.contains(arr[i])) {
					mSendTimeInfo.setSelected(true);
				} else {
					mSendTimeInfo.setSelected(false);
				}
			}
			mSendTimeInfo.setName(arr[i]);
			mSendTimeList.add(mSendTimeInfo);
		}
		return mSendTimeList;
	}

	/** 选择证件类型 */
	public static Dialog showPapersWheelViewDialog(Context mContext, String papersType, final OnWheelViewClickListerner mListerner) {
		// Certificate-type picker shown at three-quarters of the screen width. It preselects the
		// row whose text equals papersType, reports the tapped position and text to the listener,
		// and closes. papersType must not be null, because equals is called on it.
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		String[] papers = mContext.getResources().getStringArray(R.array.arr_papers);
		dialog.setCancelable(false);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_type, null);
		dialog.setContentView(mMenuView);
		TextView textView = (TextView) mMenuView.findViewById(R.id.tv_01);
		textView.setText("请选择证件类型");
		ImageView mCancleTv = (ImageView) mMenuView.findViewById(R.id.cancel);
		final NoScorllListView mListView = (NoScorllListView) mMenuView.findViewById(R.id.lv_ticket);
		final SpinnerOptionAdapter adapter = new SpinnerOptionAdapter(mContext, papers);
		mListView.setAdapter(adapter);
		// Only the first matching label is selected. If no label matches, the adapter keeps its
		// own default selection.
		for (int i = 0; i < papers.length; i++) {
			if (papersType.equals(papers[i])) {
				adapter.setSelectedIndex(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Marks the tapped row before reporting it, then dismisses the dialog, so one tap
				// both chooses and closes.
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				mListerner.onClick(itemView, position, adapter.getItem(position).toString());
				dialog.dismiss();
			}

		});
		mCancleTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		// Three-quarters of the screen width, computed before dividing, so 1080 gives 810.
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 3 / 4);
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * Fare picker that lists prices and preselects the fare whose type name equals ticketType.
	 * ticketType must not be null. A tap reports position and text, then closes the dialog.
	 */
	public static Dialog showTicketWheelViewDialog(Context mContext, String ticketType, List<PriceInfo> prices, final OnWheelViewClickListerner mListener) {

		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		dialog.setCancelable(false);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_type, null);
		dialog.setContentView(mMenuView);
		TextView textView = (TextView) mMenuView.findViewById(R.id.tv_01);
		textView.setText("请选择票种");
		ImageView mCancleTv = (ImageView) mMenuView.findViewById(R.id.cancel);
		final NoScorllListView mListView = (NoScorllListView) mMenuView.findViewById(R.id.lv_ticket);
		TicketTypeAdapter adapter = new TicketTypeAdapter(mContext, prices);
		mListView.setAdapter(adapter);
		for (int i = 0; i < prices.size(); i++) {
			if (ticketType.equals(prices.get(i).getTckTypeName())) {
				adapter.setP(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The adapter is read back from the parent list, and it is the same instance
				// created above.
				TicketTypeAdapter adapter = (TicketTypeAdapter) parent.getAdapter();
				adapter.setP(position);
				adapter.notifyDataSetChanged();
				mListener.onClick(itemView, position, adapter.getItem(position).toString());
				dialog.dismiss();
			}

		});
		mCancleTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 3 / 4);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Full-width bottom variant of the fare picker with no title or close button. An empty
	 * ticketType leaves the adapter's own selection, and an outside touch closes it.
	 */
	public static Dialog showTicketBottomViewDialog(Context mContext, String ticketType, List<PriceInfo> prices, final OnWheelViewClickListerner mListener) {

		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		dialog.setCancelable(false);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_type, null);
		dialog.setContentView(mMenuView);
		final NoScorllListView mListView = (NoScorllListView) mMenuView.findViewById(R.id.lv_ticket);
		TicketTypeAdapter adapter = new TicketTypeAdapter(mContext, prices);
		mListView.setAdapter(adapter);
		for (int i = 0; i < prices.size(); i++) {
			// The isEmpty check runs first, so an empty or missing ticketType never reaches
			// equals.
			if (!StringUtils.isEmpty(ticketType) && ticketType.equals(prices.get(i).getTckTypeName())) {
				adapter.setP(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				TicketTypeAdapter adapter = (TicketTypeAdapter) parent.getAdapter();
				adapter.setP(position);
				adapter.notifyDataSetChanged();
				mListener.onClick(itemView, position, adapter.getItem(position).toString());
				dialog.dismiss();
			}

		});

		Window mWindow = dialog.getWindow();
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext));
		mWindow.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows the ticket-details layout as a full-width bottom sheet that closes on an outside
	 * touch. It binds no data to the layout.
	 */
	public static Dialog showTicketDetailsViewDialog(Context mContext, Discount currentDiscount, Map<String, UpMoreInfo> upMoreInfoMap) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogBottomHint);
		dialog.setCancelable(false);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_details, null);
		dialog.setContentView(mMenuView);

		Window mWindow = dialog.getWindow();
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext));
		mWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * Notice dialog with a title and a body rendered from HTML. The single button only closes it.
	 */
	public static Dialog showBuyTicketInform(Context mContext, String title, String content) {
		final Dialog dialog = new Dialog(mContext, R.style.buyTicketInform);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_buy_ticket_inform, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		TextView mConfirmTv = (TextView) view.findViewById(R.id.btn_confirm);
		TextView mContentTv = (TextView) view.findViewById(R.id.tv_content);
		TextView mTitleTv = (TextView) view.findViewById(R.id.tv_title);
		// Html.fromHtml turns tags into styled text. A null content leaves the layout's own text
		// in place.
		if (content != null) {
			mContentTv.setText(Html.fromHtml(content));
		}
		mTitleTv.setText(title);
		mConfirmTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		// Multiplying by 5/5 and 4/4 leaves the value unchanged, so the window is the full screen
		// size, for example 1080x1920.
		lp.width = DeviceUtils.getScreenWidth(mContext) * 5 / 5;
		lp.height = DeviceUtils.getScreenHeight(mContext) * 4 / 4;
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * Generic alert. Without a listener it shows one button that only closes. With a listener it
	 * adds a cancel button, and confirm closes the dialog and then calls listener.confirm.
	 */
	public static Dialog showDialogHint(Context mContext, String title, String message, final OnAlertViewClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_hint, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		TextView mDialogTitleTv = (TextView) view.findViewById(R.id.tv_dialogTitle);
		TextView mDialogContentTv = (TextView) view.findViewById(R.id.tv_dialogContent);
		Button mConfirmBtn = (Button) view.findViewById(R.id.btn_confirm);
		Button mCancleBtn = (Button) view.findViewById(R.id.btn_cancel);
		mDialogTitleTv.setText(title);
		mDialogContentTv.setText(message);
		// An empty title or message hides its TextView, so a message-only alert has no blank title
		// row.
		if (StringUtils.isEmpty(title)) {
			mDialogTitleTv.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(message)) {
			mDialogContentTv.setVisibility(View.GONE);
		}

		if (listener == null) {
			mCancleBtn.setVisibility(View.GONE);
			mConfirmBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			mCancleBtn.setVisibility(View.VISIBLE);
			mConfirmBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.confirm();
				}
			});
			mCancleBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = DeviceUtils.getScreenWidth(mContext) * 3 / 4;

		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Two-button prompt. Without a listener the btn_cancel view is hidden and btn_confirm only
	 * closes. With a listener, listener.confirm runs from the btn_cancel view, and btn_confirm
	 * only closes.
	 */
	public static Dialog showDialogUnFocus(Context mContext, String message, final OnUnFocusClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_unfocus, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		TextView mDialogContentTv = (TextView) view.findViewById(R.id.tv_dialogContent);
		Button mConfirmBtn = (Button) view.findViewById(R.id.btn_confirm);
		Button mCancleBtn = (Button) view.findViewById(R.id.btn_cancel);
		mDialogContentTv.setText(message);

		if (listener == null) {
			mCancleBtn.setVisibility(View.GONE);
			mConfirmBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			mCancleBtn.setVisibility(View.VISIBLE);
			mConfirmBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mCancleBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.confirm();
				}
			});
		}

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = DeviceUtils.getScreenWidth(mContext) * 3 / 4;
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Bottom share sheet with WeChat, Moments, QQ and Qzone targets. The target taps call the
	 * listener and leave the dialog open, so the caller must close it.
	 */
	public static Dialog showShareDialog(boolean onlyShowWXAndPYQ, Context mContext, final OnShareReturnClickListerner mListerner) {
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
		dialog.setContentView(view);
		Button mCancleBtn = (Button) view.findViewById(R.id.btn_cancel);
		ImageView mWeixinIv = (ImageView) view.findViewById(R.id.iv_weixin);
		ImageView mWeixinPyqIv = (ImageView) view.findViewById(R.id.iv_weixin_pyq);
		ImageView mQQFriendIv = (ImageView) view.findViewById(R.id.iv_qqFriend);
		ImageView mQQZoneIv = (ImageView) view.findViewById(R.id.iv_qqZone);
		final ViewGroup ll_qqZone_container = (ViewGroup) view.findViewById(R.id.ll_qqZone_container);
		final ViewGroup ll_qq_container = (ViewGroup) view.findViewById(R.id.ll_qq_container);
		// INVISIBLE hides the two QQ targets but keeps their space, so the two WeChat icons stay
		// where they were.
		if (onlyShowWXAndPYQ) {
			ll_qqZone_container.setVisibility(View.INVISIBLE);
			ll_qq_container.setVisibility(View.INVISIBLE);
		} else {
			ll_qq_container.setVisibility(View.VISIBLE);
			ll_qqZone_container.setVisibility(View.VISIBLE);
		}

		mCancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		mWeixinIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListerner.toWeixin();
			}
		});

		mWeixinPyqIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListerner.toWeixinPyq();
			}
		});

		mQQFriendIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListerner.toQQFriend();
			}

		});

		mQQZoneIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListerner.toQQZone();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		// Full width and one third of the screen height, so 1920 gives 640.
		lp.height = dm.heightPixels / 3;
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * Contact picker bottom sheet. The confirm text stays hidden until a row is selected, then
	 * passes the selected position to the listener.
	 */
	public static Dialog showContactListDialog(Context mContext, List<ContactInfo> contactInfos, final OnContactListClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_contact_list, null);
		dialog.setContentView(view);
		final ListView mListView = (ListView) view.findViewById(R.id.lv_contact);
		final ContactListAdapter2 adapter = new ContactListAdapter2(contactInfos, mContext);
		mListView.setAdapter(adapter);
		final TextView mCancelTv = (TextView) view.findViewById(R.id.cancel);
		final TextView mConfirmTv = (TextView) view.findViewById(R.id.confirm);
		mConfirmTv.setVisibility(View.INVISIBLE);
		mCancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		mConfirmTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the listener runs, so the listener sees it
				// already closed.
				dialog.cancel();
				listener.confirm(adapter.getSelectedPosition());
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter toggles the row. A selected position of -1 means nothing is
				// selected, which hides confirm again.
				adapter.toggleSelection(position);
				if (adapter.getSelectedPosition() == -1) {
					mConfirmTv.setVisibility(View.INVISIBLE);
				} else {
					mConfirmTv.setVisibility(View.VISIBLE);
				}
			}

		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Pay-result dialog for one order. The status picks a success layout with share and close
	 * buttons or a failure layout with one button. Outside touches do not close it.
	 */
	public static Dialog showPayStatus(Context mContext, boolean hasActivity, final String orderStatus, final String orderId, final OnShareClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_result, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.tv_orderid)).setText(orderId);
		TextView btn = (TextView) view.findViewById(R.id.btn);

		ViewGroup ll_seccess_container = (ViewGroup) view.findViewById(R.id.ll_seccess_container);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_share = (Button) view.findViewById(R.id.btn_share);

		// Statuses "1", "3" and "4" count as paid. Any other value, including null, shows the
		// failure layout and logs the status through EventStatUtils.
		if(
			!"1".equals(orderStatus)
			&&
			!"3".equals(orderStatus)
			&&
			!"4".equals(orderStatus)
		  )
		{
			ll_seccess_container.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
			EventStatUtils.onEvent("买票","支付失败,订单状态:"+orderStatus);
			((ImageView) view.findViewById(R.id.iv_pay)).setBackgroundResource(R.drawable.icon_pay_error);
			((TextView) view.findViewById(R.id.tv_pay)).setText("支付失败");
			((TextView) view.findViewById(R.id.tv_pay)).setTextColor(Color.parseColor("#FF6600"));
			((TextView) view.findViewById(R.id.tv_pay_text)).setText("支付失败,感谢您对巴士壹佰的支持!");
		}
		else {
			((ImageView) view.findViewById(R.id.iv_pay)).setBackgroundResource(R.drawable.icon_pay_success);
			((TextView) view.findViewById(R.id.tv_pay)).setText("支付成功");
			((TextView) view.findViewById(R.id.tv_pay)).setTextColor(Color.parseColor("#00b74a"));
			((TextView) view.findViewById(R.id.tv_pay_text)).setText("恭喜你获得巴士壹佰大礼包!");
			ll_seccess_container.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);
		}

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		// Share passes the click to the listener when one is given. Without a listener it just
		// closes the dialog.
		btn_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onShareClick(v);
				} else {
					dialog.cancel();
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = DeviceUtils.getScreenWidth(mContext) * 3 / 4;

		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Password prompt that closes only on valid input and passes the raw text, untrimmed, to the
	 * listener.
	 */
	public static Dialog showDialogPwd(final Context mContext, final OnPwdClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		final EditText mPwdEt = (EditText) view.findViewById(R.id.et_pwd);
		Button mBtn = (Button) view.findViewById(R.id.btn_confirm);
		mBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String mPwdStr = mPwdEt.getText().toString();
				// Rejects text that is blank after trimming or shorter than 6 characters. The
				// length check uses the untrimmed text, so "  abc  " (7 characters) passes.
				if (StringUtils.isEmpty(mPwdStr.trim()) || mPwdStr.length() < 6) {
					ToastUtils.showToastRes(mContext, R.string.null_pwd);
					return;
				}
				dialog.dismiss();
				listener.confirm(mPwdStr);
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = DeviceUtils.getScreenWidth(mContext) * 3 / 4;

		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Delete-order prompt. listener.confirm runs from the btn_confirm view. The btn_cancel view
	 * only closes, and it is the only button shown when listener is null.
	 */
	public static Dialog showDialogDelOrder(Context mContext, String message, final OnDelClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_del_order, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		TextView mDialogContentTv = (TextView) view.findViewById(R.id.tv_dialogContent);
		Button mConfirmBtn = (Button) view.findViewById(R.id.btn_cancel);
		Button mCancleBtn = (Button) view.findViewById(R.id.btn_confirm);
		mDialogContentTv.setText(message);

		if (listener == null) {
			mCancleBtn.setVisibility(View.GONE);
			mConfirmBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			mCancleBtn.setVisibility(View.VISIBLE);
			mConfirmBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mCancleBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.confirm();
				}
			});
		}

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = DeviceUtils.getScreenWidth(mContext) * 3 / 4;

		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Asks the user to confirm a ticket change, showing the same name with the old and new times
	 * plus the passenger list. OK closes and then calls the listener.
	 */
	public static Dialog showChangeDialog(Context mContext, String name, String oldTime, String newTime, List<ContactInfo> mContactInfos, final OnAlertViewClickListener mListener) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint_noround);
		dialog.setCancelable(false);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_change, null);
		dialog.setContentView(mMenuView);
		TextView tv_old_name = (TextView) mMenuView.findViewById(R.id.tv_old_name);
		TextView tv_old_date = (TextView) mMenuView.findViewById(R.id.tv_old_date);
		TextView tv_new_name = (TextView) mMenuView.findViewById(R.id.tv_new_name);
		TextView tv_new_date = (TextView) mMenuView.findViewById(R.id.tv_new_date);
		TextView tv_change_tip = (TextView) mMenuView.findViewById(R.id.tv_change_tip);
		tv_change_tip.setVisibility(View.VISIBLE);
		TextView tv_change_title = (TextView) mMenuView.findViewById(R.id.tv_change_title);
		// The change and result dialogs share one layout. This one shows ll_change and hides
		// ll_result, and showChangeResultDialog does the opposite.
		mMenuView.findViewById(R.id.ll_result).setVisibility(View.GONE);
		mMenuView.findViewById(R.id.ll_change).setVisibility(View.VISIBLE);
		tv_change_title.setText("您的车票将改签为");
		Button btn_ok = (Button) mMenuView.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		tv_old_name.setText(name);
		tv_old_date.setText(oldTime);
		tv_new_name.setText(name);
		tv_new_date.setText(newTime);

		final NoScorllListView mListView = (NoScorllListView) mMenuView.findViewById(R.id.lv_ticket);
		PeopleByCarAdapter mPeopleByCarAdapter = new PeopleByCarAdapter(mContactInfos, mContext);
		mListView.setAdapter(mPeopleByCarAdapter);

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mListener.confirm();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 3 / 4);
		// Three-quarters of the width and half the height, so 1080x1920 gives 810x960.
		lp.height = (DeviceUtils.getScreenHeight(mContext) * 4 / 8);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Shows the finished change and per-passenger results. It is not cancelable, and btn_go is its
	 * only exit: it closes the dialog and calls the listener.
	 */
	public static Dialog showChangeResultDialog(Context mContext, String name, String oldTime, String newTime, List<ChangeResultInfo> mContactInfos, final OnAlertViewClickListener mListener) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint_noround);
		dialog.setCancelable(false);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_change, null);
		dialog.setContentView(mMenuView);
		TextView tv_old_name = (TextView) mMenuView.findViewById(R.id.tv_old_name);
		TextView tv_old_date = (TextView) mMenuView.findViewById(R.id.tv_old_date);
		TextView tv_new_name = (TextView) mMenuView.findViewById(R.id.tv_new_name);
		TextView tv_new_date = (TextView) mMenuView.findViewById(R.id.tv_new_date);
		TextView tv_change_title = (TextView) mMenuView.findViewById(R.id.tv_change_title);
		View btn_go = mMenuView.findViewById(R.id.btn_go);

		mMenuView.findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
		mMenuView.findViewById(R.id.ll_change).setVisibility(View.GONE);
		tv_change_title.setText("您的车票已经改签为");

		tv_old_name.setText(name);
		tv_old_date.setText(oldTime);
		tv_new_name.setText(name);
		tv_new_date.setText(newTime);

		final NoScorllListView mListView = (NoScorllListView) mMenuView.findViewById(R.id.lv_ticket);
		ChangeResultAdapter mPeopleByCarAdapter = new ChangeResultAdapter(mContactInfos, mContext);
		mListView.setAdapter(mPeopleByCarAdapter);

		btn_go.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mListener.confirm();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 3 / 4);
		lp.height = (DeviceUtils.getScreenHeight(mContext) * 4 / 8);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Coupon prompt with one button. The listener is optional, and the dialog closes either way.
	 */
	public static Dialog showGetDiscountDialog(Context mContext, final OnAlertViewClickListener mListener) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		dialog.setCancelable(false);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_get_discount, null);
		dialog.setContentView(mMenuView);
		Button btn_get = (Button) mMenuView.findViewById(R.id.btn_get);
		btn_get.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.confirm();
				}
				dialog.dismiss();
			}
		});
		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 3 / 4);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Centred share dialog with only the two WeChat targets. Taps call the listener, if any,
	 * without closing, and only the cancel button closes.
	 */
	public static Dialog showNewShareDialog(boolean onlyShowWXAndPYQ, Context mContext, final OnShareReturnClickListerner mListerner) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		dialog.setCancelable(false);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_new, null);
		dialog.setContentView(mMenuView);
		ViewGroup ll_wx_friend = (ViewGroup) mMenuView.findViewById(R.id.ll_wx_friend);
		ViewGroup ll_wx_pyq = (ViewGroup) mMenuView.findViewById(R.id.ll_wx_pyq);
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ll_wx_friend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListerner != null) {
					mListerner.toWeixin();
				}

			}
		});
		ll_wx_pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListerner != null) {
					mListerner.toWeixinPyq();
				}

			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = DeviceUtils.getScreenWidth(mContext) * 3 / 4;
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * Lists today's trips and opens the order detail screen for a tapped trip. infos must not be
	 * empty, because its first entry supplies the date header.
	 */
	public static Dialog showTravelDialog(final Context c, final List<OrderInfoResponseBean> infos) {
		final Dialog dialog = new Dialog(c, R.style.dialogHint);
		dialog.setCancelable(false);
		View root = LayoutInflater.from(c).inflate(R.layout.dialog_show_travel, null);
		dialog.setContentView(root);
		ImageButton ib_close = (ImageButton) root.findViewById(R.id.ib_close);
		TextView tv_time_info = (TextView) root.findViewById(R.id.tv_time_info);
		// sendDate is split on '-' and expected in year-month-day form, so parts 1 and 2 become
		// the header "<month>月<day>日".
		String[] split = infos.get(0).getSendDate().split("-");
		tv_time_info.setText(split[1] + "月" + split[2] + "日");
		NoScorllListView lv = (NoScorllListView) root.findViewById(R.id.nslv);
		lv.setAdapter(new TodayTravelAdapter(c, infos));
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped order with isFromPay=false to OrderInfoActivity, then closes
				// the dialog.
				OrderInfoResponseBean bean = infos.get(position);
				Intent intent = new Intent(c, OrderInfoActivity.class);
				intent.putExtra("isFromPay", false);
				intent.putExtra("mOrderInfo", bean);
				c.startActivity(intent);
				dialog.dismiss();

			}
		});

		ib_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = DeviceUtils.getScreenWidth(c) * 3 / 4;
		// With more than two trips the height is set to 1.5 times the width, so an 810-pixel width
		// gives 1215. Otherwise the layout decides the height.
		if (infos.size() > 2) {
			lp.height = (int) (lp.width * 1.5);
		}
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * 抢票修改始发站
	 */
	public static Dialog showChangeStartStation(Context mContext, final List<RobStationInfo> mStationInfos, final OnStationCallBackClickListener listener) {
		// Grab-ticket start-station picker. It edits the isSelected flags of the caller's list
		// directly, and row 0 acts as select-all. Confirm and cancel both call
		// listener.confirm(null), so the caller reads the result from its own list.
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rob_change_station, null);
		final TextView confirm_time = (TextView) view.findViewById(R.id.confirm_time);
		dialog.setContentView(view);
		final NoScorllListView nslv_stations = (NoScorllListView) view.findViewById(R.id.nslv_stations);
		final RobStationAdapter adapter = new RobStationAdapter(mStationInfos, mContext);
		nslv_stations.setAdapter(adapter);
		nslv_stations.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				RobStationInfo stationInfo = mStationInfos.get(position);
				// Tapping row 0 sets every row, itself included, to the opposite of its current
				// state.
				if (position == 0) {
					if (stationInfo.isSelected) {
						for (RobStationInfo robStationInfo : mStationInfos) {
							robStationInfo.isSelected = false;
						}
						adapter.notifyDataSetChanged();
					} else {
						for (RobStationInfo robStationInfo : mStationInfos) {
							robStationInfo.isSelected = true;
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					// Selecting a station re-checks rows 1 onward, and row 0 turns on only when
					// all of them are selected.
					if (!stationInfo.isSelected) {
						stationInfo.isSelected = true;
						// 判断删掉全选量
						boolean allSelect = true;
						for (int i = 1; i < mStationInfos.size(); i++) {
							RobStationInfo stationInfo2 = mStationInfos.get(i);
							if (!stationInfo2.isSelected) {
								allSelect = false;
								break;
							}
						}
						mStationInfos.get(0).isSelected = allSelect;
						adapter.notifyDataSetChanged();
					} else {
						// Deselecting any station also clears select-all.
						mStationInfos.get(0).isSelected = false;
						stationInfo.isSelected = false;
						adapter.notifyDataSetChanged();
					}
				}
				// Confirm is enabled, in red, only while at least one row is selected, and greyed
				// and disabled otherwise.
				boolean isConfrom = false;
				for (RobStationInfo robStationInfo2 : mStationInfos) {
					if (robStationInfo2.isSelected) {
						isConfrom = true;
						break;
					}
				}
				if (isConfrom) {
					confirm_time.setBackgroundColor(0xFFFF4646);
					confirm_time.setEnabled(true);
				} else {
					confirm_time.setBackgroundColor(0xFF838383);
					confirm_time.setEnabled(false);
				}
			}
		});

		// Reset selects every row and re-enables confirm.
		view.findViewById(R.id.tv_reset).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (RobStationInfo robStationInfo : mStationInfos) {
					robStationInfo.isSelected = true;
				}
				adapter.notifyDataSetChanged();
				confirm_time.setBackgroundColor(0xFFFF4646);
				confirm_time.setEnabled(true);

			}
		});
		// Cancel still reports to the listener. If nothing is selected it first selects every row,
		// so the caller never gets an empty selection from cancel.
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isConfrom = false;
				for (RobStationInfo robStationInfo2 : mStationInfos) {
					if (robStationInfo2.isSelected) {
						isConfrom = true;
						break;
					}
				}
				if (!isConfrom) {
					for (RobStationInfo robStationInfo : mStationInfos) {
						robStationInfo.isSelected = true;
					}
				}
				listener.confirm(null);
				dialog.dismiss();
			}
		});
		confirm_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.confirm(null);
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (dm.widthPixels);
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 抢票添加车次出发时间区间
	 */
	public static Dialog showChangeTimeBucket(Context mContext, final RobTimeItem startRobTimeItem, final RobTimeItem endRobTimeItem, final OnTimeChangeListener listener) {
		// Grab-ticket departure-time range on a two-cursor seekbar. Cursor moves update the two
		// RobTimeItem objects and notify the listener with false. Confirm notifies with true, and
		// cancel restores the indices held when the dialog opened.
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rob_change_timebucket, null);
		dialog.setContentView(view);
		// Snapshot of the indices when the dialog opened, so cancel can undo every cursor move
		// made since.
		final int startIndex = startRobTimeItem.selectedIndex;
		final int endIndex = endRobTimeItem.selectedIndex;
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() { // 取消

					@Override
					public void onClick(View v) {
						startRobTimeItem.setSelectedIndex(startIndex);
						endRobTimeItem.setSelectedIndex(endIndex);
						listener.onTimeChange(startRobTimeItem, endRobTimeItem, false);
						dialog.dismiss();
					}
				});
		final RangeSeekbar seekbar = (RangeSeekbar) view.findViewById(R.id.seekbar);
		// The seekbar marks come from ConfigManager.ROBTIMEITEM, so the cursor positions index
		// that array.
		seekbar.setTextMarks(ConfigManager.ROBTIMEITEM);
		seekbar.setLeftSelection(startRobTimeItem.selectedIndex);
		seekbar.setRightSelection(endRobTimeItem.selectedIndex);
		final TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
		final TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_left.setText(startRobTimeItem.selectTime);
		tv_right.setText(endRobTimeItem.selectTime);
		seekbar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
			public void onRightCursorChanged(int location, String textMark) {
				tv_right.setText(textMark);
				endRobTimeItem.setSelectedIndex(location);
				listener.onTimeChange(startRobTimeItem, endRobTimeItem, false);
			}

			public void onLeftCursorChanged(int location, String textMark) {
				tv_left.setText(textMark);
				startRobTimeItem.setSelectedIndex(location);
				listener.onTimeChange(startRobTimeItem, endRobTimeItem, false);
			}
		});
		// Reset moves the cursors to the first and last marks and refreshes the labels without
		// notifying the listener.
		view.findViewById(R.id.tv_reset).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startRobTimeItem.setSelectedIndex(0);
				endRobTimeItem.setSelectedIndex(ConfigManager.ROBTIMEITEM.length - 1);
				seekbar.setLeftSelection(0);
				seekbar.setRightSelection(ConfigManager.ROBTIMEITEM.length - 1);
				tv_left.setText(startRobTimeItem.selectTime);
				tv_right.setText(endRobTimeItem.selectTime);
			}
		});

		view.findViewById(R.id.confirm_time).setOnClickListener(new OnClickListener() { // 选择时间段

					@Override
					public void onClick(View v) {
						listener.onTimeChange(startRobTimeItem, endRobTimeItem, true);
						dialog.dismiss();
					}
				});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (dm.widthPixels);
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 修改选择出发时间
	 */
	public static Dialog showChangeStartTime(final Context mContext, BusShiftInfo busShiftInfo, List<ChangeTimeInfo> list, final OnTimeCallBackClickListener listener) {
		// Departure-time grid for a ticket change. Confirm needs a time chosen in the adapter.
		// Without one it shows a toast and keeps the dialog open.
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_time, null);
		dialog.setContentView(view);
		GridView gv_times = (GridView) view.findViewById(R.id.gv_times);
		final TextView mCancelTv = (TextView) view.findViewById(R.id.cancel);
		final TextView mConfirmTvTime = (TextView) view.findViewById(R.id.confirm_time);
		// A ColorDrawable with colour 0 is fully transparent, so the grid's own press highlight is
		// hidden.
		gv_times.setSelector(new ColorDrawable(0));
		final ChangeTimeGridViewAdpter adapter = new ChangeTimeGridViewAdpter(mContext, busShiftInfo, list);
		gv_times.setAdapter(adapter);
		mCancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		mConfirmTvTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter.getInfo() == null) {
					ToastUtils.showToast(mContext, "您还没有选择出发时间");
				} else {
					listener.confirm(adapter.getInfo());
					dialog.cancel();

				}
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (dm.widthPixels);
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * Cancel-ticket prompt. Only btn_all calls the listener, with the order id, and every button
	 * closes the dialog.
	 */
	public static Dialog showCancelTicketDialog(Context mContext, final OnCancelClickListener l, final String orderId) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_ticket, null);
		dialog.setContentView(mMenuView);
		Button btn_me = (Button) mMenuView.findViewById(R.id.btn_me);
		Button btn_all = (Button) mMenuView.findViewById(R.id.btn_all);
		ImageButton ib_close = (ImageButton) mMenuView.findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				l.onCancelClick(v, orderId);
				dialog.dismiss();
			}
		});
		btn_me.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 4 / 5);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Same structure as the cancel prompt with the give-up layout: btn_all reports the order id,
	 * and the other buttons only close.
	 */
	public static Dialog showGiveUpTicketDialog(Context mContext, final OnCancelClickListener l, final String orderId) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_giveup_ticket, null);
		dialog.setContentView(mMenuView);
		Button btn_me = (Button) mMenuView.findViewById(R.id.btn_me);
		Button btn_all = (Button) mMenuView.findViewById(R.id.btn_all);
		ImageButton ib_close = (ImageButton) mMenuView.findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				l.onCancelClick(v, orderId);
				dialog.dismiss();
			}
		});
		btn_me.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 4 / 5);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Both action buttons report to the listener with the shift, btn_me through onMeClick and
	 * btn_all through onOtherClick, and both then close.
	 */
	public static Dialog showGetTicketDialog(Context mContext, final OnNewGetTicketClickListener l, final BusShiftInfo bfi) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_get_ticket2, null);
		dialog.setContentView(mMenuView);
		Button btn_me = (Button) mMenuView.findViewById(R.id.btn_me);
		Button btn_all = (Button) mMenuView.findViewById(R.id.btn_all);
		ImageButton ib_close = (ImageButton) mMenuView.findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				l.onOtherClick(v, bfi);
				dialog.dismiss();
			}
		});
		btn_me.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				l.onMeClick(v, bfi);
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 4 / 5);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Grab-ticket give-up prompt. Only btn_all calls the listener, and every button closes.
	 */
	public static Dialog showRobTicketGiveUpDialog(Context mContext, final OnRobTicketQuitClickListener l) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_rob_ticket_giveup, null);
		dialog.setContentView(mMenuView);
		Button btn_me = (Button) mMenuView.findViewById(R.id.btn_me);
		Button btn_all = (Button) mMenuView.findViewById(R.id.btn_all);
		ImageButton ib_close = (ImageButton) mMenuView.findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				l.onRobTicketQuitClick(v);
				dialog.dismiss();
			}
		});
		btn_me.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 4 / 5);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Same flow with the quit layout: btn_all reports the quit, and the others only close.
	 */
	public static Dialog showRobTicketQuitDialog(Context mContext, final OnRobTicketQuitClickListener l) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_rob_ticket_quit, null);
		dialog.setContentView(mMenuView);
		Button btn_me = (Button) mMenuView.findViewById(R.id.btn_me);
		Button btn_all = (Button) mMenuView.findViewById(R.id.btn_all);
		ImageButton ib_close = (ImageButton) mMenuView.findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				l.onRobTicketQuitClick(v);
				dialog.dismiss();
			}
		});
		btn_me.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 4 / 5);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * For an order that already exists, btn_me calls onPayClick and btn_all calls onQuitClick,
	 * each with the order id, then closes.
	 */
	public static Dialog showHasTicketDialog(Context mContext, final OnHasTicketClickListener l, final String orderId) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_has_ticket, null);
		dialog.setContentView(mMenuView);
		Button btn_me = (Button) mMenuView.findViewById(R.id.btn_me);
		Button btn_all = (Button) mMenuView.findViewById(R.id.btn_all);
		ImageButton ib_close = (ImageButton) mMenuView.findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				l.onQuitClick(v, orderId);
				dialog.dismiss();
			}
		});
		btn_me.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				l.onPayClick(v, orderId);
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		lp.width = (DeviceUtils.getScreenWidth(mContext) * 4 / 5);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/*** 改签始发站*/
	public static Dialog showChangeShifDialog(Context mContext, OrderInfoResponseBean mOrderInfo, final OnChangeShiftCallBackClickListener listener) {

		// Full-width bottom sheet for choosing which tickets of an order to change. Confirm passes
		// the adapter's chosen list to the listener and cancels the dialog.
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_shift, null);
		dialog.setContentView(view);

		final ListView lv_gq_ticket_details = (ListView) view.findViewById(R.id.lv_gq_ticket_details);
		TextView mCancelTv = (TextView) view.findViewById(R.id.cancel);
		TextView mConfirmTvTime = (TextView) view.findViewById(R.id.confirm_time);
		// The adapter receives the confirm view so it can update it as tickets are chosen.
		final ChangeShiftAdpter adapter = new ChangeShiftAdpter(mContext, mOrderInfo, mConfirmTvTime);
		lv_gq_ticket_details.setAdapter(adapter);
		mCancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		mConfirmTvTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.confirm(adapter.getListForChangShift());
				dialog.cancel();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (dm.widthPixels);
		mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/*** 改签提示*/
	public static Dialog showChangeShiftDialog(Context mContext, String oldTime, String newTime,
			String cityName, String portName,
			List<ContactInfo> mContactInfos, final OnAlertViewClickListener mListener) {
		// Confirms a ticket change, showing the route line, the old and new times, and the
		// passengers. OK closes and then calls the listener.
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint_noround);
		dialog.setCancelable(false);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_change_new, null);
		dialog.setContentView(mMenuView);

		TextView tv_old_date = (TextView) mMenuView.findViewById(R.id.tv_old_date);
		TextView tv_new_date = (TextView) mMenuView.findViewById(R.id.tv_new_date);
		TextView tv_01 = (TextView) mMenuView.findViewById(R.id.tv_01);
		// fmt_line is a format resource filled with the city name and then the port name.
		String line = String.format(mContext.getString(R.string.fmt_line), cityName,portName);
		tv_01.setText(line);

		TextView view1 = (TextView) mMenuView.findViewById(R.id.tv_change_title);
		

		TextView btn_ok = (TextView) mMenuView.findViewById(R.id.confirm_changeshift);
		TextView btn_cancel = (TextView) mMenuView.findViewById(R.id.cancel);


		tv_old_date.setText(oldTime);
		tv_new_date.setText(newTime);

		final ListView mListView = (ListView) mMenuView.findViewById(R.id.lv_ticket);
		PeopleByCarAdapter mPeopleByCarAdapter = new PeopleByCarAdapter(mContactInfos, mContext);
		mListView.setAdapter(mPeopleByCarAdapter);

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mListener.confirm();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		// Full width with half the screen height, anchored at the bottom, with no slide animation
		// set.
		lp.height = DeviceUtils.getScreenHeight(mContext) * 4 / 8;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/*** 退票*/
	public static Dialog showRefundDialog(Context mContext, OrderInfoResponseBean mOrderInfo, final OnRefundCallBackClickListener listener) {

		// Refund sheet. The adapter receives the fee text, the fee and coupon rows, the confirm
		// view and the listener, so it can update them as tickets are chosen. Confirm sends the
		// chosen list through confirmRefund.
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refund, null);
		dialog.setContentView(view);

		final ListView lv_gq_ticket_details = (ListView) view.findViewById(R.id.lv_gq_ticket_details);
		TextView mCancelTv = (TextView) view.findViewById(R.id.cancel);
		TextView mConfirmTvTime = (TextView) view.findViewById(R.id.confirm_time);
		TextView tv_tuipiaoshouxufei = (TextView) view.findViewById(R.id.tv_tuipiaoshouxufei);
		LinearLayout ll_tuipiaoshouxufei = (LinearLayout) view.findViewById(R.id.ll_tuipiaoshouxufei);
		LinearLayout ll_tuipiaoyouhuiquan = (LinearLayout) view.findViewById(R.id.ll_tuipiaoyouhuiquan);
		final RefundAdpter adapter = new RefundAdpter(mContext, mOrderInfo, listener, tv_tuipiaoshouxufei, ll_tuipiaoshouxufei, ll_tuipiaoyouhuiquan, mConfirmTvTime);
		lv_gq_ticket_details.setAdapter(adapter);
		mCancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		mConfirmTvTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.confirmRefund(adapter.getListForChangShift());
				dialog.cancel();
			}
		});

		Window mWindow = dialog.getWindow();
		LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (dm.widthPixels);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	
	/**
	 * Exit prompt. Yes closes and then calls the listener, and no only closes. The window keeps
	 * the style's default size.
	 */
	public static Dialog showExitInfoQuiDialog(Context mContext, final YesORNoClickListener l) {
		final Dialog dialog = new Dialog(mContext, R.style.dialogHint);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_is_exit, null);
		dialog.setContentView(mMenuView);
		Button btn_no_exit = (Button) mMenuView.findViewById(R.id.btn_no_exit);
		Button btn_yes_exit = (Button) mMenuView.findViewById(R.id.btn_yes_exit);
		btn_no_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_yes_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				l.yesOrNo();
			}
		});
		dialog.show();
		return dialog;
	}
	
	/**
	 * Short status popup for refund or change results, closed after a delay. status must not be
	 * null, because equals is called on it.
	 */
	public static Dialog showLittleToastDialog(Context mContext,String status){
		final Dialog dialog = new Dialog(mContext, R.style.dialogTranslucent);
		final View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_little_toast, null);
		dialog.setContentView(mMenuView);
		ImageView iv_icon_tuigai = (ImageView) mMenuView.findViewById(R.id.iv_icon_tuigai);
		TextView tv_ituigai = (TextView) mMenuView.findViewById(R.id.tv_ituigai);
		// Only the four exact refund and change success or failure strings set an icon and text.
		// Success uses a yellow colour and failure a red one. Any other status leaves the layout's
		// defaults.
		if(status.equals("退票成功")){
			iv_icon_tuigai.setBackground(mContext.getResources().getDrawable(R.drawable.tuigai_succ));
			tv_ituigai.setTextColor(0xffffcc00);
			tv_ituigai.setText("退票成功");
		}else if(status.equals("退票失败")){
			iv_icon_tuigai.setBackground(mContext.getResources().getDrawable(R.drawable.tuigai_fail));
			tv_ituigai.setTextColor(0xffff4545);
			tv_ituigai.setText("退票失败");
		}else if(status.equals("改签成功")){
			iv_icon_tuigai.setBackground(mContext.getResources().getDrawable(R.drawable.tuigai_succ));
			tv_ituigai.setTextColor(0xffffcc00);
			tv_ituigai.setText("改签成功");
		}else if(status.equals("改签失败")){
			iv_icon_tuigai.setBackground(mContext.getResources().getDrawable(R.drawable.tuigai_fail));
			tv_ituigai.setTextColor(0xffff4545);
			tv_ituigai.setText("改签失败");
		}
		// dismiss the toast dialog after five seconds
		dialog.show();
		// The five seconds start just after show().
		DismissDialogRunnable.dismissLater(dialog, mMenuView, 5000);
		return dialog;
	}

	/**
	 * Receives the clicked view and the order id from the cancel-ticket and give-up dialogs.
	 */
	public interface OnCancelClickListener {
		void onCancelClick(View v, String orderId);
	}

	/**
	 * Two choices from showHasTicketDialog, each given the order id.
	 */
	public interface OnHasTicketClickListener {
		void onPayClick(View v, String orderId);

		void onQuitClick(View v, String orderId);
	}

	/**
	 * Two choices from showGetTicketDialog, each given the shift passed in.
	 */
	public interface OnNewGetTicketClickListener {
		void onMeClick(View v, BusShiftInfo busShiftInfo);

		void onOtherClick(View v, BusShiftInfo busShiftInfo);
	}

	/**
	 * Shared by the grab-ticket give-up and quit dialogs, and called only from their btn_all.
	 */
	public interface OnRobTicketQuitClickListener {
		void onRobTicketQuitClick(View v);
	}

	/**
	 * Called from the pay-result share button instead of closing the dialog.
	 */
	public interface OnShareClickListener {
		void onShareClick(View v);
	}

	/**
	 * Called after the exit prompt closes through its yes button.
	 */
	public interface YesORNoClickListener {
		void yesOrNo();
	}

}
