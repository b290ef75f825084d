/*
 * Binds a list of ContactInfo rows to item_rob_rider views, each with a tick box, and keeps the
 * tick state per list position in mCheckedMap. setCheckedMap must run before the list is drawn. It
 * fills the map with one entry per contact, ticks those whose id matches an earlier choice, and
 * sets LIMIT_NUMBER, the number of further ticks allowed. getView draws each row from that map,
 * and each row's checkbox listener updates the map, LIMIT_NUMBER, the "selected N" label and the
 * confirm button. getCheckedList turns the ticked positions back into contacts.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.callback.ItemSelectCallback;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RobSelectContactAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public List<ContactInfo> mContactInfos;
	/**
	 * Maps a position in mContactInfos to its tick state; after setCheckedMap it has exactly one
	 * entry per position.
	 */
	public Map<Integer, Boolean> mCheckedMap;
	private String promptStr;
	private Context mContext;
	private List<ContactInfo> mCheckedContactInfos;
	/**
	 * Ticks still allowed: it drops by one on each tick, rises by one on each untick, and a new
	 * tick is refused while it is below 1.
	 */
	public int LIMIT_NUMBER;
	/**
	 * Fixed upper bound from the constructor; it is shown in the label text.
	 */
	public int LIMIT_NUMBER_GUDING;
	private TextView tv_already_person_most;
	private Button btn_ok;
	private ItemSelectCallback mCallBack;

	public RobSelectContactAdapter(List<ContactInfo> infos, List<ContactInfo> checked_infos, Context context, int nunber,
			String prompt, TextView tv, Button btn,ItemSelectCallback callBack) {
		this.mCallBack = callBack;
		this.LIMIT_NUMBER_GUDING = nunber;
		this.tv_already_person_most = tv;
		this.btn_ok = btn;
		this.promptStr = prompt;
		this.mContext = context;
		this.mContactInfos = infos;
		this.mCheckedContactInfos = checked_infos;
		mInflater = LayoutInflater.from(mContext);
		mCheckedMap = new HashMap<Integer, Boolean>();

		tv.setText("已选择" + mCheckedMap.size() + "位乘车人，最多" +LIMIT_NUMBER_GUDING+"人");

	}

	/**
	 * Collects the contact at every position marked true, in the HashMap's iteration order rather
	 * than necessarily in list order.
	 */
	public List<ContactInfo> getCheckedList() {
		List<ContactInfo> mCheckedItems = new ArrayList<ContactInfo>();
		Set<Map.Entry<Integer, Boolean>> entrySet = mCheckedMap.entrySet();
		for (Map.Entry<Integer, Boolean> cur : entrySet) {
			if (cur.getValue()) {
				int key = cur.getKey();
				mCheckedItems.add(mContactInfos.get(key));
			}
		}
		return mCheckedItems;
	}

	public void setCheckedMap(int nunber, List<ContactInfo> checked_infos) {
		this.mCheckedContactInfos = checked_infos;
		// Uses the passed list's size before any entry is removed from it below; for example,
		// nunber 5 with 2 earlier choices allows 3 more ticks.
		this.LIMIT_NUMBER = nunber - mCheckedContactInfos.size();
		// Every position starts unticked, so getView can unbox mCheckedMap.get(p) for any row.
		mCheckedMap.clear();
		for (int i = 0; i < mContactInfos.size(); i++) {
			mCheckedMap.put(i, false);
		}

		if (!StringUtils.isEmpty(mCheckedContactInfos) && !StringUtils.isEmpty(mContactInfos)) {
			ContactInfo tmp = null;
			for (int i = 0; i < mContactInfos.size(); i++) {
				ContactInfo contactInfo = mContactInfos.get(i);
				for (ContactInfo c : mCheckedContactInfos) {
					// Matching is by id: a row that matches an earlier choice is ticked, and the
					// earlier object's isSendMsg flag is copied onto the row's object.
					if (c.getId().equals(contactInfo.getId())) {
						mCheckedMap.put(i, true);// 选中
						tmp = contactInfo;
						contactInfo.isSendMsg = c.isSendMsg;
					}
				}

				if (tmp != null) {
					mCheckedContactInfos.remove(tmp);
				}
			}
		}
		
		// The count comes from the map, not from LIMIT_NUMBER, so the label and button reflect the
		// rows actually matched.
		int checkedCount = 0;
		for (Boolean checked : mCheckedMap.values()) {
			if (checked) {
				checkedCount++;
			}
		}

		if(checkedCount>0){
			btn_ok.setEnabled(true);
		}else{
			btn_ok.setEnabled(false);
		}

		tv_already_person_most.setText("已选择" + checkedCount + "位乘车人，最多" + LIMIT_NUMBER_GUDING + "人");
	}

	@Override
	public int getCount() {
		return mContactInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {// p==postion
		// 记录当前position
		final ContactInfo c = mContactInfos.get(position);
		final int p = position;
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_rob_rider, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(c.getTckName());
		holder.idcard.setText(StringUtils.formatCertNo(c.getCertNO()));
		holder.ll_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.onItemSelected(p);
			}
		});

		// Ticked rows get no background and dark text; unticked rows get a white background and
		// grey name and id text.
		if (mCheckedMap.get(p)) {
			convertView.setBackgroundDrawable(null);
			holder.setTextCheckColor(true);

			if (StringUtils.isEmpty(c.getTckMobile())) {
				holder.tv_phone.setText("请输入手机号");
				holder.tv_phone.setTextColor(0xff838383);

			} else {
				holder.tv_phone.setTextColor(0xff000000);
				holder.tv_phone.setText(StringUtils.formatMobile(c.getTckMobile()));
			}
		} else {
			if (StringUtils.isEmpty(c.getTckMobile())) {
				holder.tv_phone.setText("请输入手机号");
				holder.tv_phone.setTextColor(0xff838383);
			} else {
				holder.tv_phone.setTextColor(0xff838383);
				holder.tv_phone.setText(StringUtils.formatMobile(c.getTckMobile()));
			}
			holder.setTextCheckColor(false);
			convertView.setBackgroundResource(R.color.white);
		}

		// The old listener is cleared before setChecked because a recycled view still carries the
		// listener for the position it showed before, which would otherwise run with that old p.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(mCheckedMap.get(position));
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton w, boolean arg1) {
				if (arg1) {
					if (LIMIT_NUMBER < 1) { // 已达上限
						// To refuse a tick, the listener is detached while the box is set back to
						// false, so the untick branch does not run and raise LIMIT_NUMBER. With
						// LIMIT_NUMBER at 0, the box snaps back, the map stays false and promptStr
						// is shown as a toast.
						w.setOnCheckedChangeListener(null);
						w.setChecked(false);
						w.setOnCheckedChangeListener(this);
						mCheckedMap.put(p, false);
						ToastUtils.showToast(mContext, promptStr);
						return;
					} else {
						mCheckedMap.put(p, true);
						--LIMIT_NUMBER;
					}
				} else {
					c.isSendMsg = false;
					mCheckedMap.put(p, false);
					++LIMIT_NUMBER;
				}
				// Redraws every row so the changed row's background and text colours follow the
				// new map state.
				notifyDataSetChanged();
				tv_already_person_most.setText("已选择" + getMapCheckedPeople() + "位乘车人，最多" + LIMIT_NUMBER_GUDING + "人");

				if (getMapCheckedPeople() > 0) {
					btn_ok.setEnabled(true);
				} else {
					btn_ok.setEnabled(false);
				}

			}

			private int getMapCheckedPeople() {
				Set<Integer> keySet = mCheckedMap.keySet();
				int num = 0;
				for (int key : keySet) {
					if (mCheckedMap.get(key)) {
						num++;
					}
				}
				return num;
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ViewGroup ll_info;
		CheckBox checkBox;
		TextView name;
		TextView tv_phone;
		TextView idcard;

		ViewHolder(View v) {
			this.ll_info = (ViewGroup) v.findViewById(R.id.ll_info);
			this.checkBox = (CheckBox) v.findViewById(R.id.checkbox);
			this.name = (TextView) v.findViewById(R.id.tv_name);
			this.tv_phone = (TextView) v.findViewById(R.id.tv_phone);
			this.idcard = (TextView) v.findViewById(R.id.tv_idcard);

		}

		public void setTextCheckColor(boolean is) {
			if (is) {
				name.setTextColor(0xff000000);
				idcard.setTextColor(0xff000000);
			} else {
				name.setTextColor(0xff838383);
				idcard.setTextColor(0xff838383);
			}

		}

	}
	public interface OnInfoInCompletionListener {
		public void onInfoInCompletion(ContactInfo c);
	}

}
