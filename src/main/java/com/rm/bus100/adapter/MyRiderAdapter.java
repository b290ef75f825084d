/*
 * Binds a list of saved riders (FriendInfo) to rows showing name, masked ID number and masked
 * phone number, each with a delete button and an edit button. Deleting goes through a confirmation
 * dialog and, once confirmed, reports the rider to the OnDelClickListener given at construction.
 * Editing passes the row position straight to the ItemSelectCallback. Rows are recycled through a
 * ViewHolder stored in each view's tag.
 */
package com.rm.bus100.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.activity.OrderInquiryActivity;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.callback.ItemSelectCallback;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.view.LoadingDialog;
import com.rm.bus100.view.FDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ViewHolder", "InflateParams", "UseSparseArrays" })
public class MyRiderAdapter extends BaseAdapter implements DialogInterface.OnCancelListener {

	private Context mContext;
	LoadingDialog mProgressDialog = null;
	private ItemSelectCallback mCallBack;

	private List<FriendInfo> mFriendInfos;

	// Built once in the constructor with one false entry per position, 0 to size-1, so it does not
	// follow later growth or shrinking of the rider list.
	public Map<Integer, Boolean> mCheckedMap;
	private LayoutInflater mInflater;
	private OnDelClickListener delClickListener;

	String[] unCloseArray = { OrderInquiryActivity.class.getSimpleName() };
	FriendInfo newFriendInfo;
	FriendInfo oldFriendInfo;
	Dialog changeDialog;

	// Keeps the caller's list by reference, so getCount reflects later edits to it once the list
	// view is refreshed.
	public MyRiderAdapter(List<FriendInfo> iFriendInfos, Context mContext,
			OnDelClickListener l, ItemSelectCallback callback) {

		this.mContext = mContext;
		this.mCallBack = callback;
		delClickListener = l;
		this.mFriendInfos = iFriendInfos;

		mInflater = LayoutInflater.from(this.mContext);

		mCheckedMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < iFriendInfos.size(); i++) {
			mCheckedMap.put(i, false);
		}

	}

	public int getCount() {
		return mFriendInfos.size();
	}

	// Returns the position itself rather than the FriendInfo, so callers that need the rider read
	// it from their own list.
	public Object getItem(final int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int p = position;

		ViewHolder viewHolder = null;

		// Read on every call, including for recycled views, so the text always matches the current
		// position.
		final FriendInfo friendInfo = mFriendInfos.get(position);

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_rider, null);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			viewHolder.idcard = (TextView) convertView
					.findViewById(R.id.tv_idcard);
			viewHolder.delete = (LinearLayout) convertView
					.findViewById(R.id.ll_ride_delete);
			viewHolder.bj = (LinearLayout) convertView
					.findViewById(R.id.ll_ride_bj);

			// The holder rides on the view's tag so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The ID and phone values are passed through StringUtils formatters before display, each
		// behind a fixed label.
		viewHolder.name.setText(friendInfo.getMfName());
		viewHolder.idcard.setText("身份证号  "
				+ StringUtils.formatCertNo(friendInfo.getMfCertNo()));
		viewHolder.phone.setText("手机号      "
				+ StringUtils.formatMobile(friendInfo.getMfMobile()));

		// Click listeners are replaced on every bind, because a recycled view would otherwise
		// still act on the position it last showed.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FDialog.showDialogHint(mContext, "", "您确认删除该乘车人吗？",
						new FOnClickListener.OnAlertViewClickListener() {

							@Override
							public void confirm() {
								// The rider is looked up by position when the user confirms, not
								// when the row was bound, so the list should not change while the
								// dialog is open.
								delClickListener.OnDelClick(mFriendInfos.get(p));
							}

						});
			}
		});
		viewHolder.bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends only the position; the callback has to resolve it against the same list.
				mCallBack.onItemSelected(position);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView phone;
		TextView idcard;
		TextView name;
		LinearLayout delete;
		LinearLayout bj;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		Arrays.binarySearch(unCloseArray, this.getClass()
				.getSimpleName());

	}

	public interface OnDelClickListener {
		public void OnDelClick(FriendInfo friendInfo);
	}
}
