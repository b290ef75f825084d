package com.rm.bus100.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rm.bus100.view.TabTitleProvider;

import java.util.List;

/**
 * Pager over a fixed list of fragments, one page each, with the tab title at the same index.
 * fragments and titles must have the same order; tab layouts read the titles through
 * getPageTitle (SlidingTabLayout through TabTitleProvider).
 */
public class FragmentAdapter extends FragmentPagerAdapter implements TabTitleProvider {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentAdapter(FragmentManager manager, List<Fragment> fragments, List<String> titles) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        // A page without a title gets an empty tab label rather than an exception.
        return position < titles.size() ? titles.get(position) : "";
    }
}
