/*
 * Supplies the main screen's five-tab bar to an IndicatorViewPager: each tab is a label with an
 * icon above it, and each page is the fragment at the same position in the list passed in.
 * Position 2 has an empty name, and its label is hidden and given no icon, so four icons cover the
 * other four positions. The tab count comes from the names array, so the fragment list must hold
 * at least five fragments.
 */
package com.belnedex.mobile.module_zdh.sub_module.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.belnedex.mobile.R;

import java.util.List;

public class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Its length of five is the tab count; index 2 is deliberately empty.
     */
    private String[] tabNames = {"消息", "通讯录", "", "大会服务", "我的"};
    /**
     * Only four icons for five tabs: position 2 uses none, so positions 3 and 4 shift down one.
     */
    private int[] tabIcons = {R.drawable.tab_msg_selector, R.drawable.tab_txl_selector, R.drawable.tab_fw_selector,
            R.drawable.tab_my_selector};
    private List<Fragment> fragmentList;


    public TabAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        fragmentList = list;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_zdh_main, container, false);

        }
        TextView tv = (TextView) v.findViewById(R.id.tab_main_name);
        tv.setText(tabNames[position]);
        // The middle tab's label is made non-focusable, non-clickable and gone, and it gets no
        // icon.
        if (2 == position) {
            tv.setFocusable(false);
            tv.setClickable(false);
            tv.setVisibility(View.GONE);
        } else {
            // Positions 0 and 1 use icons 0 and 1; for position 3 the check picks tabIcons[2], and
            // for position 4 it picks tabIcons[3].
            tv.setCompoundDrawablesWithIntrinsicBounds(0, position >= 3 ? tabIcons[position - 1] : tabIcons[position], 0, 0);
        }
        return v;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Throws IndexOutOfBoundsException if the list has fewer entries than getCount reports.
        return fragmentList.get(position);
    }

}
