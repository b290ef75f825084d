/*
 * Holds the views of one discount row, and bind fills them from a Discount. It builds a validity
 * line from the start and end times and copies title, text and money. It then picks background,
 * stamp and text colour from isValid, isOverDue and isActivity, together with whether this row is
 * the selected one.
 */
package com.rm.bus100.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.utils.StringUtils;

import java.util.Date;

class DiscountViewHolder {
	ImageView backgroundView;
	ImageView stampView;
	TextView titleView;
	TextView contentView;
	TextView moneyView;
	TextView validityView;

	public DiscountViewHolder(ViewGroup viewGroup) {
		backgroundView = (ImageView) viewGroup.findViewById(R.id.iv_bg);
		stampView = (ImageView) viewGroup.findViewById(R.id.iv_zhang);
		titleView = (TextView) viewGroup.findViewById(R.id.tv_name);
		contentView = (TextView) viewGroup.findViewById(R.id.tv_content);
		moneyView = (TextView) viewGroup.findViewById(R.id.tv_money);
		validityView = (TextView) viewGroup.findViewById(R.id.tv_validity);
	}

	/**
	 * i is this row's position and selectedIndex is the adapter's selection, with -1 meaning none.
	 */
	public void bind(Discount discount, int i, int selectedIndex) {
		String  startDate = "";
		if(!StringUtils.isEmpty(discount.starttime)){
			startDate = DateUtils.formatDate(new Date(discount.starttime));
		}
		String  endDate ="";
		if(!StringUtils.isEmpty(discount.endtime)){
			endDate =  DateUtils.formatDate(new Date(discount.endtime));
		}
		// There are four cases: both dates give "有效期：start - end", an end date alone is shown by
		// itself, a start date alone shows 长期有效, and neither sets an empty line. Setting the empty
		// line clears old text from a recycled row.
		if(!StringUtils.isEmpty(startDate)&&!StringUtils.isEmpty(endDate)){
			validityView.setText("有效期："+startDate+" - "+endDate);
		}else if(StringUtils.isEmpty(startDate)&&!StringUtils.isEmpty(endDate)){
			validityView.setText("有效期："+endDate);
		}else if(!StringUtils.isEmpty(startDate)&& StringUtils.isEmpty(endDate)){
			validityView.setText("有效期："+"长期有效");
		}else{
			validityView.setText("");
		}
		contentView.setText(discount.text);
		titleView.setText(discount.title);
		moneyView.setText(discount.money);

		if (selectedIndex != -1 && selectedIndex == i) {
			stampView.setBackgroundResource(R.drawable.shiyong);
		}

		// Order matters here: the stamp is reset to 0, then the selection stamp is applied, and
		// when isOverDue() is true the grey background and yiguoqi stamp replace both.
		if (discount.isValid()) {
			backgroundView.setBackgroundResource(R.drawable.discount_yellow_bg);
			stampView.setBackgroundResource(0);
			validityView.setTextColor(Color.parseColor("#FFA722"));
			if (selectedIndex != -1 && selectedIndex == i) {
				stampView.setBackgroundResource(R.drawable.shiyong);
			}

			if (discount.isOverDue()) {
				backgroundView.setBackgroundResource(R.drawable.discount_gray_bg);
                stampView.setBackgroundResource(R.drawable.yiguoqi);
				validityView.setTextColor(Color.GRAY);
			}
		} else {
			// Discounts that are not valid keep the yellow styling with no stamp when isActivity
			// is true. Otherwise they get the yishiyong stamp, a grey background and grey text.
			if (discount.isActivity()) {
				backgroundView.setBackgroundResource(R.drawable.discount_yellow_bg);
				validityView.setTextColor(Color.parseColor("#FFA722"));
				stampView.setBackgroundResource(0);
			}else {
				stampView.setBackgroundResource(R.drawable.yishiyong);
				backgroundView.setBackgroundResource(R.drawable.discount_gray_bg);
				validityView.setTextColor(Color.GRAY);
			}

		}
	}
}
