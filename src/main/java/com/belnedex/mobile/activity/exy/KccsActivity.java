/*
 * Shows two course lists as swipeable pages linked to a scrolling tab strip, with each tab title
 * selecting one CourseListFragment page. init fills the titles and the fragments in matching
 * order, styles the tab strip, links it to the ViewPager, and hands both lists to the adapter. The
 * back button closes the screen.
 */
package com.belnedex.mobile.activity.exy;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.MyIndicatorAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.exy.CourseListFragment;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 课程超市界面
 */
@ContentView(R.layout.activity_kccs)
public class KccsActivity extends BaseActivity {
    @ViewInject(R.id.vp_xiu)
    private ViewPager vp_xiu;
    @ViewInject(R.id.sv_xiu)
    private ScrollIndicatorView sv_xiu;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Tab labels, kept index-aligned with the fragments list built in init, so titles.get(i)
     * labels fragments.get(i).
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("课程超市");

        //添加
        titles.add("在线课程");
        titles.add("系列课程");

        List<Fragment> fragments = new ArrayList<>();
        // The string argument tells the two lists apart: the first tab ("在线课程") gets "0" and the
        // second gets "1".
        fragments.add(CourseListFragment.getInstance("0"));
        fragments.add(CourseListFragment.getInstance("1"));

        //设置切换
        sv_xiu.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333")).setSize(18, 18));
        // Underline bar for the selected tab, 2dp high in the top_color resource and set to 70dp
        // wide below.
        ColorBar colorBar = new ColorBar(mContext, App.getInstance().getResources().getColor(R.color.top_color), CommonUtils.dipToPix(mContext, 2));
        colorBar.setWidth(CommonUtils.dipToPix(mContext, 70));
        sv_xiu.setScrollBar(colorBar);
        //设置联动
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(sv_xiu, vp_xiu);
        //设置数据
        vp_xiu.setOffscreenPageLimit(fragments.size());
        // The offscreen limit equals the fragment count (2), so neither page is destroyed when
        // swiping between them.
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(), mContext, titles, fragments));
    }

    @Event({R.id.tv_back})
    private void click(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
