/*
 * Binds contacts to item_rider rows, each with a tick box, a send-message switch and, when prices
 * has more than one entry, a ticket-type picker. mCheckedMap, keyed by list position, holds the
 * tick state. setCheckedMap must run before drawing: it fills the map, restores earlier choices by
 * id and sets LIMIT_NUMBER, the number of further ticks allowed. getView styles each row from the
 * map and the contact's isSendMsg flag, and its listeners update the map, LIMIT_NUMBER, the
 * selected-count label, the confirm button and isSendMsg. A tap on a row sends its position to
 * mCallBack; a tap on the ticket type sends the position and the type's TextView to listerner.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.Global;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.callback.ItemSelectCallback;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.view.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectContactAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public List<ContactInfo> mContactInfos;
	public Map<Integer, Boolean> mCheckedMap;
	private String promptStr;
	private Context mContext;
	private List<ContactInfo> mCheckedContactInfos;
	public int LIMIT_NUMBER;
	public int LIMIT_NUMBER_GUDING;
	private TextView tv_already_person_most;
	private Button btn_ok;
	private FOnClickListener.OnTicketClickListerner listerner;
	/**
	 * Ticket prices. With more than one entry, the ticket-type picker is active and the type shown
	 * for each contact is chosen through Global.sPricesMap.
	 */
	private List<PriceInfo> prices;
	private ItemSelectCallback mCallBack;

	public SelectContactAdapter(List<ContactInfo> infos, List<ContactInfo> checked_infos, Context context, int nunber,
			String prompt, TextView tv, Button btn, FOnClickListener.OnTicketClickListerner Listerner,
			List<PriceInfo> prices,ItemSelectCallback callBack) {
		this.mCallBack = callBack;
		this.LIMIT_NUMBER_GUDING = nunber;
		this.tv_already_person_most = tv;
		this.btn_ok = btn;
		this.promptStr = prompt;
		this.mContext = context;
		this.mContactInfos = infos;
		this.mCheckedContactInfos = checked_infos;
		this.prices = prices;
		this.listerner = Listerner;

		mInflater = LayoutInflater.from(mContext);
		mCheckedMap = new HashMap<Integer, Boolean>();

		tv.setText("已选择" + mCheckedMap.size() + "位乘车人，最多" +LIMIT_NUMBER_GUDING+"人");

	}

	/**
	 * Returns the contact at each position marked true, in the map's iteration order.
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
		// Taken from the passed list's size before matches are removed from it; for example,
		// nunber 4 with 1 earlier choice leaves 3 further ticks.
		this.LIMIT_NUMBER = nunber - mCheckedContactInfos.size();
		mCheckedMap.clear();
		// One unticked entry per position, so the unboxing mCheckedMap.get(p) in getView has a
		// value for every row.
		for (int i = 0; i < mContactInfos.size(); i++) {
			mCheckedMap.put(i, false);
		}

		if (!StringUtils.isEmpty(mCheckedContactInfos) && !StringUtils.isEmpty(mContactInfos)) {
			ContactInfo tmp = null;
			for (int i = 0; i < mContactInfos.size(); i++) {
				ContactInfo contactInfo = mContactInfos.get(i);
				for (ContactInfo c : mCheckedContactInfos) {
					// A match by id ticks the row and copies the earlier object's isSendMsg onto
					// the row's contact.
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
		
		int checkedCount = 0;
		for (Boolean checked : mCheckedMap.values()) {
			if (checked) {
				checkedCount++;
			}
		}
		// The confirm button is enabled only when at least one row is ticked.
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
			convertView = mInflater.inflate(R.layout.item_rider, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The value Global.sPricesMap holds for the contact id is used as an index into prices.
		// The holder is captured as final so the click handler can hand the row's TextView to
		// listerner.
		if (prices.size() > 1) {
			final ViewHolder holder1 = holder; 
			holder.tv_ticket_type.setText(prices.get(Global.sPricesMap.get(c.getId())).getTckTypeName());
			holder.iv_xialajiantou.setVisibility(View.VISIBLE);
			holder.ll_ticket_arrow_down_center.setClickable(true);
			holder.ll_ticket_arrow_down_center.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listerner.checked(p, holder1.tv_ticket_type);
				}
			});
		} else {
			holder.iv_xialajiantou.setVisibility(View.INVISIBLE);
			holder.ll_ticket_arrow_down_center.setClickable(false);
		}

		holder.name.setText(c.getTckName());
		holder.idcard.setText(StringUtils.formatCertNo(c.getCertNO()));

		// Cleared first so that setting the switch for this row does not fire a listener left over
		// from the row this recycled view showed before.
		holder.sb_send_message.setOnCheckedChangeListener(null);
		// For this switch, the unchecked state means messages are sent, so isSendMsg true maps to
		// setChecked(false).
		if (c.isSendMsg) {
			holder.sb_send_message.setChecked(false);
		}
		
		holder.ll_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.onItemSelected(p);
			}
		});

		// A ticked row gets an enabled switch that reflects isSendMsg, a ticket picker that is
		// clickable when prices has more than one entry, and dark text.
		if (mCheckedMap.get(p)) {
			convertView.setBackgroundDrawable(null);

			if (c.isSendMsg) {
				holder.sb_send_message.setChecked(false);
			} else {
				holder.sb_send_message.setChecked(true);
			}
			holder.sb_send_message.setEnabled(true);
			if (prices.size() > 1) {
				final ViewHolder holder1 = holder;
				holder.tv_ticket_type.setText(prices.get(Global.sPricesMap.get(c.getId())).getTckTypeName());
				holder.iv_xialajiantou.setVisibility(View.VISIBLE);
				holder.ll_ticket_arrow_down_center.setClickable(true);
				holder.ll_ticket_arrow_down_center.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						listerner.checked(p, holder1.tv_ticket_type);
					}
				});
			} else {
				holder.iv_xialajiantou.setVisibility(View.INVISIBLE);
				holder.ll_ticket_arrow_down_center.setClickable(false);
			}
			holder.setTextCheckColor(true);

			// Without a mobile number, the flag is forced off and a grey prompt is shown in place
			// of the number.
			if (StringUtils.isEmpty(c.getTckMobile())) {
				c.isSendMsg = false;
				holder.tv_phone.setText("请输入手机号");
				holder.tv_phone.setTextColor(0xff838383);
			} else {
				holder.tv_phone.setText(StringUtils.formatMobile(c.getTckMobile()));
				holder.tv_phone.setTextColor(0xff000000);
			}

		} else {
			if (StringUtils.isEmpty(c.getTckMobile())) {
				c.isSendMsg = false;
				holder.tv_phone.setText("请输入手机号");
				holder.tv_phone.setTextColor(0xff838383);
			} else {
				holder.tv_phone.setText(StringUtils.formatMobile(c.getTckMobile()));
				holder.tv_phone.setTextColor(0xff000000);
			}

			// On an unticked row the arrow still shows when several prices exist but the picker
			// ignores taps, and the switch is forced to the not-sending state and disabled.
			holder.ll_ticket_arrow_down_center.setClickable(false);
			if (prices.size() > 1) {
				holder.iv_xialajiantou.setVisibility(View.VISIBLE);
			} else {
				holder.iv_xialajiantou.setVisibility(View.INVISIBLE);
			}

			holder.sb_send_message.setChecked(true);
			holder.sb_send_message.setEnabled(false);
			// This runs after the phone colour set above and turns tv_phone grey as well, so
			// unticked rows show the number in grey.
			holder.setTextCheckColor(false);
			convertView.setBackgroundResource(R.color.white);
		}

		// The listener is detached before setChecked so a recycled view does not run the listener
		// bound to its previous position.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(mCheckedMap.get(position));
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton w, boolean arg1) {
				if (arg1) {
					// To refuse a tick, the listener is detached while the box is reset, so the
					// untick branch cannot raise LIMIT_NUMBER; the user then sees promptStr.
					if (LIMIT_NUMBER < 1) { // 已达上限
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
					// Unticking a row also turns messaging off for that contact.
					c.isSendMsg = false;
					mCheckedMap.put(p, false);
					++LIMIT_NUMBER;
				}
				// Redraws all rows so switch state, picker and colours follow the new tick state.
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

		final ViewHolder holder1 = holder;
		// Switching to unchecked asks for messaging. If the mobile is not a valid number, the
		// switch is set back to checked and the position is passed to mCallBack. With a valid
		// number, setChecked(false) keeps the switch where it is and isSendMsg becomes true.
		// Switching to checked clears isSendMsg.
		holder.sb_send_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// 当该按钮点击开启时候 弹出填写手机号界面
				if (!arg1) {
					if (!StringUtils.isMobileNumber(c.getTckMobile())) { // 如果不是一个手机号码?
						holder1.sb_send_message.setChecked(true);
						mCallBack.onItemSelected(p);
					} else {
						holder1.sb_send_message.setChecked(false);// 把switchButton改为开启状态
						c.isSendMsg = !arg1 ? true : false;
					}
				} else {
					c.isSendMsg = false;
				}
			}
		});

		return convertView;
	}

	public interface OnInfoInCompletionListener {
		public void onInfoInCompletion(ContactInfo c);
	}

	static class ViewHolder {
		ViewGroup ll_info;
		CheckBox checkBox;
		TextView name;
		TextView tv_phone;
		TextView idcard;
		SwitchButton sb_send_message;
		ImageView iv_xialajiantou;
		ViewGroup ll_ticket_arrow_down_center;
		TextView tv_ticket_type;

		ViewHolder(View v) {
			this.iv_xialajiantou = (ImageView) v.findViewById(R.id.iv_xialajiantou);
			this.ll_info = (ViewGroup) v.findViewById(R.id.ll_info);
			this.ll_ticket_arrow_down_center = (ViewGroup) v.findViewById(R.id.ll_ticket_arrow_down_center);
			this.tv_ticket_type = (TextView) v.findViewById(R.id.tv_ticket_type);
			this.checkBox = (CheckBox) v.findViewById(R.id.checkbox);
			this.name = (TextView) v.findViewById(R.id.tv_name);
			this.tv_phone = (TextView) v.findViewById(R.id.tv_phone);
			this.idcard = (TextView) v.findViewById(R.id.tv_idcard);
			this.sb_send_message = (SwitchButton) v.findViewById(R.id.sb_send_message);

		}

		/**
		 * The checked state makes name, id card and ticket type dark and leaves tv_phone to
		 * getView; the unchecked state greys all four.
		 */
		public void setTextCheckColor(boolean is) {
			if (is) {
				name.setTextColor(0xff000000);
				idcard.setTextColor(0xff000000);
				tv_ticket_type.setTextColor(0xff000000);
			} else {
				tv_ticket_type.setTextColor(0xff838383);
				name.setTextColor(0xff838383);
				idcard.setTextColor(0xff838383);
				tv_phone.setTextColor(0xff838383);
			}

		}

	}

}
