/*
 * Shows two tabs of team lists. Both pages use the same fragment type, created with index 0 and
 * index 1, and sit in a view pager tied to a scrolling tab strip through an indicator adapter. The
 * strip is styled before the adapter is attached, and the back control closes the screen.
 */
package com.belnedex.mobile.activity.my;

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
import com.belnedex.mobile.fragment.my.MyTeamFragment;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_my_team)
public class MyTeamActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.sv_xiu)
    private ScrollIndicatorView sv_xiu;
    @ViewInject(R.id.vp_xiu)
    private ViewPager vp_xiu;

    /**
     * The title at index i names the fragment at index i, so titles and fragments must grow
     * together.
     */
    private List<String> titles = new ArrayList <>();

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("我的小组");
        titles.add("我创建的");
        titles.add("我参与的");
        List<Fragment> fragments = new ArrayList <>();
        // The argument passed to getInstance is the only difference between the two pages. Page 0
        // is created with 0 and page 1 with 1, matching the order of titles.
        fragments.add(MyTeamFragment.getInstance(0));
        fragments.add(MyTeamFragment.getInstance(1));


        // Selected and unselected tabs differ only in color, since both text sizes are 18.
        sv_xiu.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333")).setSize(18, 18));
        // The underline bar is 2 dp tall and, after the next line, 70 dp wide, both converted to
        // pixels.
        ColorBar cb = new ColorBar(mContext, App.getInstance().getResources().getColor(R.color.top_color), CommonUtils.dipToPix(mContext, 2));
        cb.setWidth(CommonUtils.dipToPix(mContext, 70));
        sv_xiu.setScrollBar(cb);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(sv_xiu, vp_xiu);
        // With two pages this keeps both fragments alive, so neither is rebuilt when switching
        // tabs.
        vp_xiu.setOffscreenPageLimit(fragments.size());
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(), mContext,titles, fragments));
    }

    @Event({R.id.tv_back})
    private void click(View view){
        if(view.getId()==R.id.tv_back)
            this.finish();
    }
}
