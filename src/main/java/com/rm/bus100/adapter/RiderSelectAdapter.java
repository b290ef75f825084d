/*
 * Shows selectable riders with name, certificate number and phone, and records checked rows in
 * checkedStates by position. updateSelection resets every row to unchecked, ticks rows whose id
 * matches a preselected rider, and refreshes the count text and confirm button. getView reads
 * checkedStates, so updateSelection must run first. getSelectedContacts rebuilds the chosen
 * contacts from the map on each call. Taps on a row's info area go to the ItemSelectCallback, and
 * checkbox changes go to TicketCheckListener.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.callback.ItemSelectCallback;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 自定义适配器。
 */
public class RiderSelectAdapter extends BaseAdapter {
    /**
     * Row position to checked; after updateSelection every row position has an entry.
     */
    public Map<Integer, Boolean> checkedStates;
    public List<ContactInfo> contacts;
    /**
     * Set by updateSelection to remainingCount minus the number of preselected riders.
     */
    public int remainingSeats;
    /**
     * Upper limit shown in countText.
     */
    public int maxCount;
    Context context;
    ItemSelectCallback actionListener;
    private List<ContactInfo> selectedContacts;
    private LayoutInflater inflater;
    TextView countText;
    Button confirmButton;
    String extraInfo;

    public RiderSelectAdapter(List<ContactInfo> riderList, List<ContactInfo> selectedRiders, Context context, int maxCount, final String message,
            TextView countText, Button confirmButton, ItemSelectCallback actionListener) {
        this.actionListener = actionListener;
        this.maxCount = maxCount;
        this.countText = countText;
        this.confirmButton = confirmButton;
        this.extraInfo = message;
        this.context = context;
        this.contacts = riderList;
        this.selectedContacts = selectedRiders;
        inflater = LayoutInflater.from(this.context);
        checkedStates = new HashMap<Integer, Boolean>();
        // The map is still empty here, so the text starts at 0 selected.
        countText.setText("已选择" + checkedStates.size() + "位乘车人，最多" + this.maxCount + "人");
    }

    /**
     * 返回选择的信息
     *
     * @return
     */
    public List<ContactInfo> getSelectedContacts() {
        // Walks the HashMap entries, so the result follows the map's order, which HashMap does not
        // promise to be row order.
        List<ContactInfo> temp = new ArrayList<ContactInfo>();
        Iterator<Map.Entry<Integer, Boolean>> it = checkedStates.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Boolean> entry = it.next();
            if (entry.getValue()) {
                temp.add(contacts.get(entry.getKey()));
            }
        }
        return temp;
    }

    /**
     * 初始化选中状态
     *
     * @param remainingCount 剩余可选数量
     * @param selectedRiders 需要默认选中的数据集合
     */
    public void updateSelection(int remainingCount, List<ContactInfo> selectedRiders) {
        /** 更新本页面的乘车人集合 */
        this.selectedContacts = new ArrayList<ContactInfo>(selectedRiders);
        /** 重新计算剩余可添加数量 */
        this.remainingSeats = remainingCount - selectedContacts.size();
        /** 清空所有数据 */
        checkedStates.clear();

        // Every row is reset first so rows no longer preselected lose their tick; remainingSeats
        // above is, for example, 5 - 2 = 3 for remainingCount 5 with two preselected riders.
        for (int i = 0; i < contacts.size(); i++) {
            checkedStates.put(i, false);
        }

        // Each match checks the row and copies isSendMsg from the preselected entry. The matched
        // contact is then removed from selectedContacts, which is a copy of the caller's list.
        if ((!StringUtils.isEmpty(selectedContacts)) && (!StringUtils.isEmpty(contacts))) {
            ContactInfo temp = null;
            for (int i = 0; i < contacts.size(); i++) {
                ContactInfo contact = contacts.get(i);
                for (ContactInfo item : selectedContacts) {
                    // Matching is by id equality, so each preselected item needs a non-null id.
                    if (item.getId().equals(contact.getId())) {
                        checkedStates.put(i, true);
                        contact.isSendMsg = item.isSendMsg;
                        temp = contact;
                    }
                }
                // Removal waits until the inner for-each has ended, since removing during it would
                // throw ConcurrentModificationException.
                if (temp != null) {
                    selectedContacts.remove(temp);
                }
            }
        }

        /** 更新文字显示 */
        int checkedCount = getSelectedContacts().size();
        // The count is read from the map, so it includes only rows present in contacts, not
        // preselected riders that matched no row.
        if (checkedCount > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        countText.setText("已选择" + checkedCount + "位乘车人，最多" + this.maxCount + "人");
    }

    @Override
    public int getCount() {
        return contacts.size();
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
        ContactInfo contact = contacts.get(position);
        final ContactViewHolder2 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rob_rider, null);
            holder = new ContactViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder2) convertView.getTag();
        }

        holder.nameText.setText(contact.getTckName());
        holder.idCardText.setText(StringUtils.formatCertNo(contact.getCertNO()));
        // A new listener on each bind, so a recycled row reports the position it now shows.
        holder.infoLayout.setOnClickListener(new RiderSelectClickListener(this, position));

        // Checked rows have no background and unchecked rows are white; the phone text is black
        // only when the row is checked and a number exists.
        if (checkedStates.get(position)) {
            convertView.setBackgroundDrawable(null);
            /** 表明选中 */
            holder.applyTextColor(true);
            // An empty mobile shows the gray prompt whether or not the row is checked.
            if (StringUtils.isEmpty(contact.getTckMobile())) {
                holder.phoneText.setText("请输入手机号");
                holder.phoneText.setTextColor(0xff838383);
            } else {
                holder.phoneText.setTextColor(0xff000000);
                holder.phoneText.setText(StringUtils.formatMobile(contact.getTckMobile()));
            }
        } else {
            if (StringUtils.isEmpty(contact.getTckMobile())) {
                holder.phoneText.setText("请输入手机号");
                holder.phoneText.setTextColor(0xff838383);
            } else {
                holder.phoneText.setTextColor(0xff838383);
                holder.phoneText.setText(StringUtils.formatMobile(contact.getTckMobile()));
            }
            /** 未选中 */
            holder.applyTextColor(false);
            convertView.setBackgroundResource(R.color.white);

        }

        // Detaching first stops setChecked on a recycled row from firing the previous row's
        // TicketCheckListener.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.checkBox.setOnCheckedChangeListener(new TicketCheckListener(this, position, contact));

        return convertView;
    }


}
