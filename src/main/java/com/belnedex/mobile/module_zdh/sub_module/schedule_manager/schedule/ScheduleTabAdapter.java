/*
 * Shows one schedule tab per fragment, each labelled with the day and month of the date at the
 * same position. Both lists are stored as given, so the date list must be at least as long as the
 * fragment list, or a tab lookup throws.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.belnedex.mobile.R;

import java.util.ArrayList;

public class ScheduleTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private ArrayList<ScheduleDateModel> dateList;

    public ScheduleTabAdapter(FragmentManager fragmentManager, ArrayList<Fragment> list, ArrayList<ScheduleDateModel> dateList) {
        super(fragmentManager);
        fragmentList = list;
        this.dateList = dateList;
    }

    @Override
    public int getCount() {
        // The count comes from the fragments, not the dates; a shorter date list fails in
        // getViewForTab.
        return fragmentList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(container.getContext()).inflate(R.layout.schedule_tab_item, container, false);
        }
        TextView tvDate = (TextView) v.findViewById(R.id.schedule_tab_item_date);
        // Day and month are read from the same date entry, so both views of a tab always describe
        // one date.
        tvDate.setText(dateList.get(position).getDay());
        TextView tvMonth = (TextView) v.findViewById(R.id.schedule_tab_item_month);
        tvMonth.setText(dateList.get(position).getMonth());
        return v;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }
}
