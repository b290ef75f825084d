/*
 * Feeds Menu9 entries into cells inflated from item_huodong, keeping each cell's title and icon
 * views in an ActivityMenuViewHolder stored as the view's tag. Clickable entries show their remote
 * icon (loaded with Picasso), their text and a white background. Non-clickable entries are drawn
 * as blank gray cells. setMenus swaps in a new list and triggers a redraw.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.Menu9;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivityMenuAdapter extends BaseAdapter{
    private Context context;
    private List<Menu9> menus;

    public ActivityMenuAdapter(Context context, List<Menu9> menus) {
        this.context = context;
        this.menus = menus;
    }

    public List<Menu9> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu9> menus) {
        this.menus = menus;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no cells at all.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus == null ? null : menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            ActivityMenuViewHolder menuHolder = new ActivityMenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huodong, null);
            menuHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            menuHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(menuHolder);
        }

        // The holder is read back from the tag for both new and recycled cells, so every field is
        // set again on each bind.
        ActivityMenuViewHolder holder = (ActivityMenuViewHolder) convertView.getTag();
        Menu9 menu = menus.get(position);
        if(menu.isCanClick){//正常显示
            Picasso.with(context).load(menu.path).into(holder.iconView);
            holder.titleView.setText(menu.text);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{//显示为空
            // The text and icon are replaced here too, so a recycled cell does not keep what an
            // earlier clickable entry showed.
            holder.titleView.setText("");
            Picasso.with(context).load("http://www").into(holder.iconView);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
        }

        return convertView;
    }
}
