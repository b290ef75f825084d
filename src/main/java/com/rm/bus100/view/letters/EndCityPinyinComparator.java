/*
 * Orders EndPort entries by index string: entries StringUtils.isEmpty reports empty sort first and
 * tie with each other, and the rest compare lexicographically with String.compareTo.
 */
package com.rm.bus100.view.letters;

import com.rm.bus100.entity.EndPort;
import com.rm.bus100.utils.StringUtils;

import java.util.Comparator;

/**
 * <p>Description：站点比较器</p>
 */
public class EndCityPinyinComparator implements Comparator<EndPort> {

    @Override
    public int compare(EndPort o1, EndPort o2) {
        String o1p = o1.getIndexString();
        String o2p = o2.getIndexString();
        boolean o1Empty = StringUtils.isEmpty(o1p);
        boolean o2Empty = StringUtils.isEmpty(o2p);
        if (o1Empty || o2Empty)
            return o1Empty == o2Empty ? 0 : (o1Empty ? -1 : 1);
        return o1p.compareTo(o2p);
    }

}
