/*
 * Lists fixed text options with one checkbox each and keeps a single checked option at
 * selectedIndex, which starts at 0. setSelectedIndex redraws the list so the old check clears and
 * the new one appears.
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

public class SpinnerOptionAdapter extends BaseAdapter {

	private Context context;
	private String[] options;
	private int selectedIndex = 0;
	private LayoutInflater inflater;

	public SpinnerOptionAdapter(Context context, String[] options) {
		this.context = context;
		this.options = options;
		inflater = LayoutInflater.from(this.context);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Not range-checked; an index outside the options leaves every row unchecked.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.notifyDataSetChanged();
	}

	

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		OptionViewHolder holder = null;
		if(view == null){
			holder = new OptionViewHolder();
			view = inflater.inflate(R.layout.item_spinner_list, null);
			holder.optionText = (TextView) view.findViewById(R.id.tv_text);
			holder.optionCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
			view.setTag(holder);
		}else{
			holder = (OptionViewHolder) view.getTag();
		}
		holder.optionText.setText(options[position]);
		// Sets the checkbox both ways so recycled rows never keep an old check.
		if(selectedIndex == position){
			holder.optionCheckBox.setChecked(true);
		}else{
			holder.optionCheckBox.setChecked(false);
		}
		return view;
	}

}
