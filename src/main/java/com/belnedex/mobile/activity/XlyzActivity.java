/*
 * Shows a three-tab psychology screen. The screen title comes from the launching intent's "title"
 * extra. The three fragments are paged in a ViewPager under a scrolling tab indicator, through
 * `IndicatorViewPager` and `MyIndicatorAdapter`. The only handled click is back, which closes the
 * screen.
 */
package com.belnedex.mobile.activity;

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
import com.belnedex.mobile.fragment.NewsFragment;
import com.belnedex.mobile.fragment.xlyz.XlgaFragment;
import com.belnedex.mobile.fragment.xlyz.XlzxFragment;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_xlyz)
public class XlyzActivity extends BaseActivity {

    @ViewInject(R.id.sv_xiu)
    private ScrollIndicatorView sv_xiu;
    @ViewInject(R.id.vp_xiu)
    private ViewPager vp_xiu;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;

    private List<String> titles = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {

        // The caller supplies the title under the "title" extra; nothing here sets a fallback.
        tv_title.setText(getIntent().getStringExtra("title"));

        titles.add("心理知识");
        titles.add("心理自助");
        titles.add("心灵关爱");

        // Must line up index by index with `titles`, because the adapter pairs label i with
        // fragment i.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new XlzxFragment());
        fragments.add(new NewsFragment());
        fragments.add(new XlgaFragment());

        // The selected tab takes the first color and the rest take the second; equal sizes keep
        // the text from jumping on selection.
        sv_xiu.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333")).setSize(18, 18));
        // The indicator bar is 2dp high and 70dp wide, converted to pixels for the device.
        ColorBar colorBar = new ColorBar(mContext, App.getInstance().getResources().getColor(R.color.top_color), CommonUtils.dipToPix(mContext, 2));
        colorBar.setWidth(CommonUtils.dipToPix(mContext, 70));
        sv_xiu.setScrollBar(colorBar);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(sv_xiu, vp_xiu);
        // Keeping every page offscreen-alive means tab switches never recreate a fragment.
        vp_xiu.setOffscreenPageLimit(fragments.size());
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(), mContext, titles, fragments));
    }

    /**
     * Only the back view is bound here.
     */
    @Event({R.id.tv_back})
    private void click(View view) {

        switch (view.getId()) {

            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
