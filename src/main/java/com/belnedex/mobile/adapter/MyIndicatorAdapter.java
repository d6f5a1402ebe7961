/*
 * Supplies the home channel tabs and their pages to an indicator view pager. The title list sets
 * the tab count and text, and the fragment list supplies the page at each position. Both lists are
 * read by the same index, so they must stay the same length and order, and setNewData swaps both
 * together. Each tab's width is set from its measured text width.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.belnedex.mobile.R;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.List;

/**
 * 首页频道adapter
 */
public class MyIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<Fragment> fragmentList;
    /**
     * Tab titles. getCount takes its size from this list, not from fragmentList.
     */
    private List<String> versions;

    private Context  mContext;

    public MyIndicatorAdapter(FragmentManager childManager, Context context, List<String> versions, List<Fragment> fragmentList){
        super(childManager);
        this.mContext = context;
        this.versions = versions;
        this.fragmentList = fragmentList;
    }

    /**
     * Replaces both lists in one call, so the count and the pages stay in step, and then asks the
     * pager to refresh.
     */
    public void setNewData(List<String> versions,List<Fragment> fragmentList){
        this.versions = versions;
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return versions.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The layout is inflated only when no recycled view is given. Its root must itself be
            // a TextView, because it is cast directly below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_top, container, false);
        }
        //convertView为加载的布局view
        TextView textView = (TextView) convertView;
        //通过position设置该布局textView显示的文本
        textView.setText(versions.get(position));
        // The width is 1.3 times the measured text width plus CommonUtils.dipToPix(mContext, 8).
        // For example, 100 px of text with that helper returning 16 gives 130 + 16 = 146 px.
        textView.setWidth((int) (getTextWidth(textView) * 1.3f) + CommonUtils.dipToPix(mContext,8));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }

    /**
     * 计算TextView字符串的长度
     *
     * @param textView
     * @return
     */
    private int getTextWidth(TextView textView) {
        // A null view measures as zero width.
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // bounds.left plus bounds.width is the right edge of the drawn text measured from the
        // origin, so any left bearing is included in the width.
        int width = bounds.left + bounds.width();
        return width;
    }
}
