/*
 * Sorts Discount objects by their money string from largest to smallest, parsing each as a double;
 * an empty amount on either side makes the pair compare as equal.
 */
package com.rm.bus100.utils.comparator;

import com.rm.bus100.entity.Discount;
import com.rm.bus100.utils.StringUtils;

import java.util.Comparator;

/**
 * 优惠券金额的降序排列比较器
 */
public class DiscountMoneyComparator implements Comparator {
	
	/**
	 * 按优惠券金额降序排序
	 * @param x
	 * @param y
	 * @return int
	 */
	public int compareByMoneyDesc(Discount x, Discount y) {
		if (!StringUtils.isEmpty(x.money) && !StringUtils.isEmpty(y.money)) {
			// The operands are swapped so larger amounts come first: for money 5 and 20 the result
			// is positive, which places 20 ahead.
			return Double.compare(Double.parseDouble(y.money), Double.parseDouble(x.money));
		}
		
		return 0;
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareByMoneyDesc((Discount)arg0, (Discount)arg1);
	}
}
