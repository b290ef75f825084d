package com.rm.bus100.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.response.NoticeMsgResponseBean;
import com.rm.bus100.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通知列表适配器
 */
public class NoticeListAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeMsgResponseBean> notices;
    private LayoutInflater inflater;

    public NoticeListAdapter(List<NoticeMsgResponseBean> notices, Context context) {
        this.context = context;
        this.notices = notices;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * True only when lastReadTime falls on a later day than sendTime. The same day or an earlier
     * one gives false. The pattern reads only the leading yyyy-MM-dd part of each string.
     */
    private boolean isAfterDate(String lastReadTime, String sendTime) {
        boolean flag = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(lastReadTime);
            date2 = sdf.parse(sendTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // compareTo is negative, zero or positive as date1 is before, equal to or after date2.
        int result = date1.compareTo(date2);
        if (result == 0) {
            flag = false;
        } else if (result < 0) {
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    public int getCount() {
        return notices.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = inflater.inflate(R.layout.item_notice_time, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sendTimeView = (TextView) convertView.findViewById(R.id.tv_sendTime);
            holder.redPointView = (ImageView) convertView.findViewById(R.id.iv_redpoint_item);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        NoticeMsgResponseBean notice = notices.get(position);
        // The brand name, when present, is put in front of the title inside 【】.
        if (StringUtils.isEmpty(notice.brandName)) {
            holder.titleView.setText(Html.fromHtml(notice.title));
        } else {
            holder.titleView.setText("【" + notice.brandName + "】" + Html.fromHtml(notice.title));
        }

        // Only the part before the first space of lastReadTime is passed, which is its date.
        if (isAfterDate(notice.lastReadTime.split(" ")[0], notice.sendTime)) {
            holder.redPointView.setVisibility(View.INVISIBLE);
        } else if (AppPrefs.getInstance().getNewsReadItem(notice.msgId).equals("")) {
            holder.redPointView.setVisibility(View.VISIBLE);
        } else {
            holder.redPointView.setVisibility(View.INVISIBLE);
        }

        holder.sendTimeView.setText(notice.sendTime);

        return convertView;
    }

}
