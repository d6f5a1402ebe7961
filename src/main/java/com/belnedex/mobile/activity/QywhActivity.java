/*
 * Shows a three-tab screen for rights maintenance, with a scrolling tab indicator above a
 * ViewPager. `init` fills the tab titles and fragments in matching order, styles the indicator,
 * and joins both through an `IndicatorViewPager` and `MyIndicatorAdapter`. The first two tabs are
 * `ListFragment` instances fed different codes; the third is a `SqbdFragment`. A page-change
 * listener shows the top-right "我的诉求" button only on the third tab, and tapping that button opens
 * `FeedBackListActivity`.
 */
package com.belnedex.mobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.feed.FeedBackListActivity;
import com.belnedex.mobile.adapter.MyIndicatorAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.fragment.SqbdFragment;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 权益维护
 */
@ContentView(R.layout.activity_qywh)
public class QywhActivity extends BaseActivity {

    @ViewInject(R.id.sv_xiu)
    private ScrollIndicatorView sv_xiu;
    @ViewInject(R.id.vp_xiu)
    private ViewPager vp_xiu;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;

    /**
     * Tab labels by position; entry i labels fragment i in the list built in `init`.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("权益维护");
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_right.setText("我的诉求");
        titles.add("集体合同");
        titles.add("资讯消息");
        titles.add("诉求表达");

        // Must stay in the same order and size as `titles`, since the adapter pairs them by index.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ListFragment.Companion.getInstance("713", 0));
        fragments.add(ListFragment.Companion.getInstance("701", 0));
        fragments.add(SqbdFragment.getInstance(2));

        // The first color is used for the selected tab and the second for the others; both sizes
        // are 18, so tab text does not change size on selection.
        sv_xiu.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333")).setSize(18, 18));
        // Underline bar 2dp high and 70dp wide, converted to pixels for the current screen
        // density.
        ColorBar colorBar = new ColorBar(mContext, App.getInstance().getResources().getColor(R.color.top_color), CommonUtils.dipToPix(mContext, 2));
        colorBar.setWidth(CommonUtils.dipToPix(mContext, 70));
        sv_xiu.setScrollBar(colorBar);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(sv_xiu, vp_xiu);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Index 2 is the third tab (the `SqbdFragment`), the only page where the "my
                // requests" shortcut applies.
                if (currentItem == 2) {
                    tv_right.setVisibility(View.VISIBLE);
                } else {
                    tv_right.setVisibility(View.GONE);
                }
            }
        });
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not rebuild them.
        vp_xiu.setOffscreenPageLimit(fragments.size());
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(), mContext, titles, fragments));
    }

    /**
     * xUtils routes clicks on both views to this one method; the view id picks the action.
     */
    @Event({R.id.tv_back, R.id.tv_right})
    private void click(View view) {

        switch (view.getId()) {

            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // Opens the feedback list in mode 2, with the same label as the button as its
                // title.
                mIntent = new Intent(mContext, FeedBackListActivity.class);
                mIntent.putExtra("type", 2);
                mIntent.putExtra("title", "我的诉求");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }
}
