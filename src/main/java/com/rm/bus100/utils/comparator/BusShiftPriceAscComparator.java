package com.rm.bus100.utils.comparator;

import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.Comparator;

/**
 * 班次票价的升序排列比较器
 */
public class BusShiftPriceAscComparator implements Comparator {

	
	/**
	 * 班次票价的升序排列比较器
	 * @param x
	 * @param y
	 * @return int
	 */
	public int compareByPriceAsc(BusShiftInfo x, BusShiftInfo y) {
		// An empty price on either side compares as equal; other prices must parse as numbers.
		if (!StringUtils.isEmpty(x.getPrice()) && !StringUtils.isEmpty(y.getPrice())) {
			// Ascending order: for 30 and 50, 30 sorts first.
			return Double.compare(Double.parseDouble(x.getPrice()), Double.parseDouble(y.getPrice()));
		}
		
		return 0;
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareByPriceAsc((BusShiftInfo)arg0, (BusShiftInfo)arg1);
	}
}
