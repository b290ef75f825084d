package com.rm.bus100.utils.comparator;

import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.Comparator;

/**
 * 班次票价的降序排列比较器
 */
public class BusShiftPriceDescComparator implements Comparator {
	
	
	/**
	 * 班次票价的降序排列比较器
	 * @param x
	 * @param y
	 * @return int
	 */
	public int compareByPriceDesc(BusShiftInfo x, BusShiftInfo y) {
		// An empty price on either side compares as equal; other prices must parse as numbers.
		if (!StringUtils.isEmpty(x.getPrice()) && !StringUtils.isEmpty(y.getPrice())) {
			// Comparing y against x gives descending order: for 30 and 50, 50 sorts first.
			return Double.compare(Double.parseDouble(y.getPrice()), Double.parseDouble(x.getPrice()));
		}
		
		return 0;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareByPriceDesc((BusShiftInfo)o1, (BusShiftInfo)o2);
	}
}
