/*
 * Shows the riders that can be added on the ticket purchase page, each with name, certificate type
 * name, formatted certificate number and a checkbox. checkedStates maps row position to checked,
 * remainingSeats counts how many more may be checked, and RiderCheckListener updates both. A rider
 * found in selectedRiders is ticked when its row is drawn and then removed from that list, which
 * is the caller's own list. getView unboxes checkedStates.get(position), so every position needs
 * an entry first, which updateSelection supplies.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 买票页面添加乘车人Adapter
 *
 */
public class RiderAdapter extends BaseAdapter {
	/** 记录单选框目前的状态 */
	public Map<Integer, Boolean> checkedStates;

    /** 传递过来的已选乘车人集合 */
	private List<ContactInfo> selectedRiders;

	Context context;
	private List<ContactInfo> riders;
	private LayoutInflater inflater;
	public int remainingSeats;
	/** 提示信息 */
	String tipMessage;

	public RiderAdapter(List<ContactInfo> riderList, List<ContactInfo> selectedRiders, Context context, int contactCount, String message) {
		this.remainingSeats = contactCount;
		this.tipMessage = message;
		this.context = context;
		this.riders = riderList;
		this.selectedRiders = selectedRiders;
		inflater = LayoutInflater.from(this.context);
		checkedStates = new HashMap<Integer, Boolean>();
	}

	/**
	 * Maps a 1-based certificate type id to an entry of arr_papers. An empty id gives the first
	 * entry, and ids outside 1..length fall back to 1: with three names, "2" gives the second and
	 * "7" the first. A non-numeric id makes parseInt throw NumberFormatException.
	 */
	private String getPaperName(String id) {
		String[] paperList = context.getResources().getStringArray(R.array.arr_papers);
		if (StringUtils.isEmpty(id)) {
			return paperList[0];
		} else {
			Integer paperId = Integer.parseInt(id);
			paperId = (paperId > 0 && paperId <= paperList.length) ? paperId : 1;
			return paperList[paperId - 1];
		}
	}

	/**
	 * Rebuilds the state: remainingSeats becomes contactCount minus the preselected count (5 - 2 =
	 * 3), and every row starts unchecked until getView ticks it when its preselected rider turns
	 * up.
	 */
	public void updateSelection(int contactCount, List<ContactInfo> selectedRiders) {
        /** 更新本页面的乘车人集合 */
        this.selectedRiders = selectedRiders;
		/** 重新计算剩余可添加数量 */
		this.remainingSeats = contactCount - selectedRiders.size();
		checkedStates = null;
		checkedStates = new HashMap<Integer, Boolean>();
		for (int i = 0; i < riders.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return riders.size();
	}

	@Override
	public Object getItem(int position) {
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactInfo o = riders.get(position);
		final RiderViewHolder2 holder = new RiderViewHolder2();

		convertView = inflater.inflate(R.layout.item_rider, null);
		holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
		holder.idCardText = (TextView) convertView.findViewById(R.id.tv_idcard);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

		holder.nameText.setText(o.getTckName());
		holder.idCardText.setText(getPaperName(o.getCertType()) + ":" + StringUtils.formatCertNo(o.getCertNO()));

		if(selectedRiders!=null&&selectedRiders.size()>0){
            ContactInfo temp=null;
            for (ContactInfo item : selectedRiders){
                // Riders are matched by id; the matched entry is removed after the loop, since
                // removing it inside the for-each would throw ConcurrentModificationException.
                if(o.getId().equals(item.getId())){
                    checkedStates.put(position,true);
                    temp=item;
                }
            }
            if(temp!=null){
				selectedRiders.remove(temp);
			}
		}

		// Checked rows drop the white background.
		if (checkedStates.get(position)) {
			convertView.setBackgroundDrawable(null);
		} else {
			convertView.setBackgroundResource(R.color.white);
		}

		holder.checkBox.setChecked(checkedStates.get(position));
		// The view is freshly inflated, so setChecked above fires no listener; a new listener then
		// carries this row's position.
		holder.checkBox.setOnCheckedChangeListener(new RiderCheckListener(this, position));
		return convertView;
	}
}
