/*
 * Pages one TicketDetailFragment per ContactInfo in a ViewPager. Each fragment is built in getItem
 * and recorded, so that setContacts can remove all of them later.
 */
package com.rm.bus100.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.fragment.TicketDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragmentAdapter extends FragmentPagerAdapter {

    private List<ContactInfo> contacts;
    private List<TicketDetailFragment> fragments = new ArrayList<TicketDetailFragment>();
    private FragmentManager fragmentManager;
    public OrderDetailFragmentAdapter(FragmentManager manager, List<ContactInfo> contacts) {
        super(manager);
        this.contacts = contacts;
        this.fragmentManager = manager;
    }

    /**
     * Every fragment created so far is removed, and the removal runs at once through
     * executePendingTransactions. FragmentPagerAdapter reuses any fragment it still finds in the
     * manager, so this forces getItem to build new fragments for the new contacts.
     * commitAllowingStateLoss lets the removal run even after the activity state has been saved.
     */
    public void setContacts(List<ContactInfo> contacts){
        if(fragments != null){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for(Fragment f:fragments){
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.contacts = contacts;
        fragments.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        TicketDetailFragment fragment = TicketDetailFragment.newInstance(position,this.contacts.get(position));
        fragments.add(fragment);
        return fragment;
    }

}
