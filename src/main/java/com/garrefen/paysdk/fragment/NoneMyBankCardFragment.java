package com.garrefen.paysdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.activity.PayAddBankCardActivity;

/**
 * 没有银行卡时显示的界面: a note that no card is bound yet and the button that opens the add-card
 * screen. MyBankCardActivity shows it when both card lists are empty.
 */
public class NoneMyBankCardFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_nonemybankcard, container, false);
		rootView.findViewById(R.id.nonemybankcard_add).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nonemybankcard_add) {
			// 添加银行卡. There is no order here: PayAddBankCardActivity reads orderNo, hid and
			// produceType from its extras, so it gets an empty extras bundle.
			startActivity(new Intent(getActivity(), PayAddBankCardActivity.class)
					.putExtras(new Bundle()));
		}
	}
}
