/*
 * Orders rows by sort letters, null counting as "#" and "#" placed after all others; different
 * letters compare case-sensitively as strings, and equal letters fall back to pinyin ignoring
 * case, with null pinyin as empty.
 */
package com.rm.bus100.view.letters;

import com.rm.bus100.entity.CityInfo;

import java.util.Comparator;

/**
 * 按索引字母给城市（站点）排序，"#"排在最后；字母相同再按拼音排。
 */
public class CityPinyinComparator implements Comparator<CityInfo> {

    @Override
    public int compare(CityInfo o1, CityInfo o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (!l1.equals(l2)) {
            if ("#".equals(l1))
                return 1;
            if ("#".equals(l2))
                return -1;
            return l1.compareTo(l2);
        }
        String p1 = o1.getPinyin() == null ? "" : o1.getPinyin();
        String p2 = o2.getPinyin() == null ? "" : o2.getPinyin();
        return p1.compareToIgnoreCase(p2);
    }

}
