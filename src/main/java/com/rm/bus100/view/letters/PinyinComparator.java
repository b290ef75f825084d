/*
 * Sorts CountyInfo items by index string with String.compareTo, placing items whose index string
 * is empty ahead of all others.
 */
package com.rm.bus100.view.letters;

import com.rm.bus100.entity.CountyInfo;
import com.rm.bus100.utils.StringUtils;

import java.util.Comparator;

/**
 * 根据拼音来排列ListView里面的数据类
 */
public class PinyinComparator implements Comparator<CountyInfo> {

    @Override
    public int compare(CountyInfo o1, CountyInfo o2) {
        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        String o1p = o1.getIndexString();
        String o2p = o2.getIndexString();
        if (StringUtils.isEmpty(o1p) || StringUtils.isEmpty(o2p))
            return (StringUtils.isEmpty(o1p) ? -1 : 0) + (StringUtils.isEmpty(o2p) ? 1 : 0);
        return o1p.compareTo(o2p);
    }

}
