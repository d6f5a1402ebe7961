/*
 * Staff community screen: four tabs (interaction circle, videos, audio books, show bar) sit in a
 * ViewPager tied to a scrolling tab bar through IndicatorViewPager. Switching to a tab other than
 * video or audio pauses the audio fragment and releases the video player, and the video player is
 * also released whenever the activity pauses. Back presses go to the video player first.
 */
package com.belnedex.mobile.activity.show;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.MyIndicatorAdapter;
import com.belnedex.mobile.base.BaseActivityNew;
import com.belnedex.mobile.fragment.show.KspListFragment;
import com.belnedex.mobile.fragment.show.NewHdqFragment;
import com.belnedex.mobile.fragment.show.TxwFragment;
import com.belnedex.mobile.fragment.show.XiubaFragment;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 职工社区
 */
@ContentView(R.layout.activity_zgsq)
public class ZgsqActivity extends BaseActivityNew {
    @ViewInject(R.id.vp_xiu)
    private ViewPager vp_xiu;

    @ViewInject(R.id.sv_xiu)
    private ScrollIndicatorView sv_xiu;

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;

    private TxwFragment txwFragment;

    /**
     * Titles line up by index with the fragments added below, so the tab order must match in both
     * lists.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("职工社区");
        titles.add("互动圈");
        titles.add("看视频");
        titles.add("有声读物");
        titles.add("秀吧");

        List<Fragment> mList = new ArrayList<>();
        mList.add(new NewHdqFragment());
        mList.add(new KspListFragment());
        // The audio fragment is kept in a field so the page listener can pause it.
        mList.add(txwFragment = new TxwFragment());
        mList.add(new XiubaFragment());

        // The selected tab is red and the others grey, at size 18 in both states, so only the
        // color changes.
        sv_xiu.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333")).setSize(18,18));
        // The slider bar under the tabs is 2dp tall and 70dp wide.
        ColorBar colorBar = new ColorBar(mContext, App.getInstance().getResources().getColor(R.color.top_color), CommonUtils.dipToPix(mContext,2));
        colorBar.setWidth( CommonUtils.dipToPix(mContext,70));

        sv_xiu.setScrollBar(colorBar);

        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(sv_xiu, vp_xiu);
        // An off-screen limit equal to the page count keeps all four fragments alive while the
        // user moves between tabs.
        vp_xiu.setOffscreenPageLimit(mList.size());

        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(),mContext, titles,mList));

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                //离开视频和有声读物页时暂停播放
                if (currentItem != 1 && currentItem != 2){
                    txwFragment.doMusicPause();
                    Jzvd.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, for example by leaving full screen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Videos are released each time the activity pauses, not only when tabs change.
        Jzvd.releaseAllVideos();
    }

    @Event(value = {R.id.tv_back})
    private void click(View view) {

        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }

    }
}
