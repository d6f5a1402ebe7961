/*
 * Shows the user's saved items in three tabs. Three tab titles and three fragments are built in
 * matching order and passed together to an indicator adapter, which links the scrolling tab strip
 * to the view pager. The strip's colors and underline bar are set before the adapter is attached.
 * The back control closes the screen.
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
import com.belnedex.mobile.fragment.ActFragment;
import com.belnedex.mobile.fragment.my.CollectFragment;
import com.belnedex.mobile.module_new.my.MyCollectCourseListFragment;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_collect)
public class MyCollectActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.sv_collect)
    private ScrollIndicatorView sv_collect;
    @ViewInject(R.id.vp_collect)
    private ViewPager vp_collect;

    /**
     * Tab titles. The title at index i labels the fragment at index i of the list built in init,
     * so both lists must be kept the same length and in the same order.
     */
    private List<String> collectTypes=new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("我的收藏");

        collectTypes.add("资讯");
        collectTypes.add("课程");
        collectTypes.add("活动");

        // The order of this list must match collectTypes entry by entry, because the adapter pairs
        // titles and pages by position.
        List<Fragment> fragmens = new ArrayList<>();
        fragmens.add(new CollectFragment());
        fragmens.add(new MyCollectCourseListFragment());
        fragmens.add(ActFragment.getInstance(1,""));

        // Selected tab text takes the first color and unselected text the second. Both sizes are
        // 18, so the text changes color but not size when a tab is selected.
        sv_collect.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333")).setSize(18, 18));
        // The underline bar is 2 dp tall and 70 dp wide, with both converted to pixels for this
        // screen's density.
        ColorBar cb = new ColorBar(mContext, App.getInstance().getResources().getColor(R.color.top_color), CommonUtils.dipToPix(mContext, 2));
        cb.setWidth(CommonUtils.dipToPix(mContext, 70));
        sv_collect.setScrollBar(cb);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(sv_collect, vp_collect);
        // The limit is set to the page count, 3 here, so every fragment stays alive while swiping
        // and is not rebuilt when its tab is revisited.
        vp_collect.setOffscreenPageLimit(fragmens.size());
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(), mContext,collectTypes, fragmens));
    }

    @Event({R.id.tv_back,2131297571})
    private void onClick(View view){
        // Only the back control has a case. Any other id routed here does nothing.
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
