package com.rm.bus100.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.fragment.TicketDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the today's-trip overlay: the tickets of the orders leaving at one departure time, one
 * TicketDetailFragment page per passenger, in order and passenger order. It starts empty until
 * setData is called.
 */
public class TodayTravelFragmentAdapter extends FragmentPagerAdapter {

    private List<ContactInfo> tickets = new ArrayList<ContactInfo>();
    private List<TicketDetailFragment> fragments = new ArrayList<TicketDetailFragment>();
    private FragmentManager fragmentManager;

    public TodayTravelFragmentAdapter(FragmentManager manager) {
        super(manager);
        this.fragmentManager = manager;
    }

    /**
     * Replaces the pages with the tickets of the given orders. Each ticket gets its order's states
     * and the trip source, which TicketDetailFragment reads to pick the status view and show the
     * price, as the trip detail page does.
     */
    public void setData(List<OrderInfoResponseBean> orders) {
        if (!fragments.isEmpty()) {
            // The old pages are removed at once. FragmentPagerAdapter would otherwise find them by
            // position and show the previous time's tickets instead of calling getItem again.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            fragments.clear();
        }
        tickets = new ArrayList<ContactInfo>();
        if (orders != null) {
            for (OrderInfoResponseBean order : orders) {
                if (order.getDetailList() == null) {
                    continue;
                }
                for (ContactInfo contact : order.getDetailList()) {
                    contact.from = "VALUE_FROM_TRAVEL";
                    contact.orderStatus = order.getOrderState();
                    contact.orderStateNew = order.getOrderStateNew();
                    tickets.add(contact);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        TicketDetailFragment fragment = TicketDetailFragment.newInstance(position, tickets.get(position));
        // Recorded so the next setData can remove it.
        fragments.add(fragment);
        return fragment;
    }
}
