/*
 * Lists CityInfo rows and shows a letter header on the first row of each index letter. getView
 * compares a row with the first row whose upper-cased first sort letter is the same, so headers
 * come out right only if the list is sorted by sort letters, for example with
 * CityPinyinComparator; getName is the hook a subclass overrides for the row text.
 */
package com.rm.bus100.view.letters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.CityInfo;

import java.util.List;

/**
 * 按索引字母排好序的城市列表：每个字母的第一行上方显示该字母。
 */
public class CityAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null, which getCount treats as an empty list.
     */
    private List<CityInfo> list;

    public CityAdapter(Context context, List<CityInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 换一份数据（如搜索过滤后的结果）并刷新列表
     */
    public void updateData(List<CityInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 行上显示的名字
     */
    protected String getName(CityInfo info) {
        return info.getCityName();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CityInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_listview, null);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            // INVISIBLE, not GONE, so the hidden field still takes its space in the row.
            convertView.findViewById(R.id.tv_py).setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityInfo info = list.get(position);
        // 该字母的第一行显示字母标题
        int section = getSectionForPosition(position);
        // With rows sorted A, A, B, the first A row and the B row show a header while the second A
        // row hides it.
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(sortLetters(info));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(getName(info));
        return convertView;
    }

    private static String sortLetters(CityInfo info) {
        String letters = info.getSortLetters();
        // Null or empty sort letters fall into the "#" group, matching the comparator.
        return letters == null || letters.length() == 0 ? "#" : letters;
    }

    /**
     * 某一行的索引字母的char值
     */
    private int getSectionForPosition(int position) {
        return sortLetters(list.get(position)).toUpperCase().charAt(0);
    }

    /**
     * 索引字母（char值）第一次出现的位置，没有则返回-1
     */
    private int getPositionForSection(int section) {
        // A linear scan, so each getView costs time in proportion to the list length; -1 comes
        // back only when no row matches.
        for (int i = 0; i < getCount(); i++) {
            char first = sortLetters(list.get(i)).toUpperCase().charAt(0);
            if (first == section) {
                return i;
            }
        }
        return -1;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
