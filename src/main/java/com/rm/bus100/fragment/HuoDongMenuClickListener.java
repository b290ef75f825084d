/*
 * Opens the activity linked to a tapped menu item. The value "innerShow0" opens the native
 * RobTicketHomeActivity; any other link opens in a web view.
 */
package com.rm.bus100.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.activity.DefaultWebViewActivity;
import com.rm.bus100.activity.RobTicketHomeActivity;
import com.rm.bus100.entity.Menu9;
import com.rm.bus100.utils.StringUtils;

class HuoDongMenuClickListener implements AdapterView.OnItemClickListener {
    final HuoDongFragment fragment;

    HuoDongMenuClickListener(HuoDongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes the adapter's menu list directly, so the list must match the rows shown
        // in the grid.
        Menu9 menu = (Menu9) fragment.menuAdapter.getMenus().get(position);
        // Items that are not clickable or have an empty link are ignored silently.
        if(menu.isCanClick && !StringUtils.isEmpty(menu.link)) {
            if("innerShow0".equals(menu.link)) {
                RobTicketHomeActivity.start(fragment.getActivity());
            } else {
                // The link is passed through unchanged, with an empty string as the third
                // argument.
                DefaultWebViewActivity.start(fragment.getActivity(), menu.link, "");
            }
        }
    }
}
