/*
 * Handles a RiderAdapter checkbox. A check uses one of the adapter's remainingSeats and an uncheck
 * gives one back. The row's state is then saved and the list redrawn.
 */
package com.rm.bus100.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.rm.bus100.utils.ToastUtils;

/**
 * 添加乘车人checkbox监听
 * 
 */
class RiderCheckListener implements OnCheckedChangeListener {
	final RiderAdapter adapter;
	final int position;

	RiderCheckListener(RiderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		/**
		 * 判断复选框是否为选中状态
		 */
		if (isChecked) {
			// With no seats left, the box is turned back with the listener detached, so the revert
			// is not counted as an uncheck.
			if (adapter.remainingSeats <= 0) {
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(false);
				buttonView.setOnCheckedChangeListener(this);
				// 提示
                ToastUtils.showToast(adapter.context, adapter.tipMessage);
				return;
			}
			adapter.remainingSeats--;
		}else {
			adapter.remainingSeats++;
		}

		adapter.checkedStates.put(position, isChecked);

		adapter.notifyDataSetChanged();
	}
}
