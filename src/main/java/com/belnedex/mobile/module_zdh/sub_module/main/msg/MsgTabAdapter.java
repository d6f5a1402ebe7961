/*
 * Builds a three-tab message pager: each tab shows a label with an icon on its left, and each page
 * is a MsgListFragment that the constructor creates. The tab count comes from the names array, so
 * it must stay equal to the number of fragments added and the number of icons. The order in which
 * fragments are added decides which list each tab shows.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.msg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.belnedex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MsgTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private String[] tabNames = {"日程提醒", "通知确认", "系统通知"};
    private int[] tabIcons = {R.drawable.msg_tab_rctx_selector, R.drawable.msg_tab_confirm_selector,
            R.drawable.msg_tab_system_selector};

    private List<Fragment> fragmentList = new ArrayList<>();

    public MsgTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // Order matters: position 0 gets argument 1, position 1 gets 0 and position 2 gets 2,
        // matching the order of the names. Swapping these lines changes which list each tab opens.
        fragmentList.add(MsgListFragment.Companion.newInstance(1));
        fragmentList.add(MsgListFragment.Companion.newInstance(0));
        fragmentList.add(MsgListFragment.Companion.newInstance(2));
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(container.getContext()).inflate(R.layout.msg_tab_item, container, false);
        }
        TextView tv = (TextView) v.findViewById(R.id.msg_tab_tv);
        tv.setText(tabNames[position]);
        // The icon goes in the left slot; names and icons are looked up by the same index.
        tv.setCompoundDrawablesWithIntrinsicBounds(tabIcons[position], 0, 0, 0);
        return v;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }
}
