/*
 * Switches between a fixed list of support fragments inside one container by showing the chosen
 * fragment and hiding the rest. The constructor adds the fragment at index 2 straight away, so the
 * list needs at least three entries. currentIndex still starts at 0 until switchTo runs. switchTo
 * pauses the current fragment, then either resumes the target or adds it to the container, and
 * finally calls showTab to apply show and hide and record the new index.
 */
package com.rm.bus100.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentSwitcher {

    private FragmentActivity activity;
    private int containerId;
    private List<Fragment> fragments;
    private int currentIndex;
    private TabCheckedListener listener;

    public FragmentSwitcher(FragmentActivity activity,
                            List<Fragment> fragments, int containerId) {
        this.fragments = fragments;
        this.activity = activity;
        this.containerId = containerId;

        //首次显示加载
        FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
        ft.add(containerId,fragments.get(2));
        ft.commit();
    }

    /**
     * 显示第i个tab 第i个Fragment
     *
     * @param idx
     */
    private void showTab(int idx) {
        // Each fragment gets its own transaction, and each one is committed before the next is
        // opened.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = beginTransaction2(idx);
            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentIndex = idx;
    }

    /**
     * Opens a fresh transaction on the activity's support FragmentManager for each call.
     */
    private FragmentTransaction beginTransaction2(int idx) {
        return activity.getSupportFragmentManager().beginTransaction();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 切换tab
     *
     * @param idx
     */
    public void switchTo(int idx) {
        for(int i=0;i<fragments.size();i++){
            if(i == idx){
                Fragment f = fragments.get(i);
                FragmentTransaction ft = beginTransaction2(i);
                // onPause and onResume are called directly on the fragment objects here, outside
                // the FragmentManager's own lifecycle handling.
                getCurrentFragment().onPause();
                if (f.isAdded()) {
                    f.onResume(); // 启动目标tab的onResume()
                } else {
                    ft.add(containerId, f);
                }
                // showTab commits its show and hide transactions before ft, so a fragment added
                // through ft is queued after them.
                showTab(i);
                //提交这个事物
                ft.commit();
                return;
            }
        }

    }

    public void setOnTabChangeListener(TabCheckedListener listener) {
        this.listener = listener;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public TabCheckedListener getTabChangeListener() {
        return this.listener;
    }
}
