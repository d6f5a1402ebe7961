/*
 * Shows a tabbed list screen whose header title, tab titles and category codes come from the
 * intent extras that jump writes. init creates one ListFragment per code and links a
 * ScrollIndicatorView and a ViewPager through IndicatorViewPager. MyIndicatorAdapter pairs titles
 * and fragments by index.
 */
package com.belnedex.mobile.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.MyIndicatorAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_xjl_sub)
public class XjlSubActivity extends BaseActivity {
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.column_indicator)
    ScrollIndicatorView scrollIndicatorView;
    @ViewInject(R.id.column_viewPager)
    ViewPager vp;
    IndicatorViewPager indicatorViewpager;
    private MyIndicatorAdapter myIndicatorAdapter;
    /**
     * Parallel to titles: fragment i is labelled with titles entry i.
     */
    List<Fragment> fragmentList;
    List<String> titles;
    List<String> codes;

    @Override
    protected void init(Bundle savedInstanceState) {
        fragmentList = new ArrayList<>();
        tv_title.setText(getIntent().getStringExtra("title"));

        // The extras come back as Serializable and are cast unchecked. If the activity is started
        // without "codes", codes is null and the loop below throws.
        titles = (List<String>) getIntent().getSerializableExtra("titles");
        codes = (List<String>) getIntent().getSerializableExtra("codes");
        for (String s : codes) {
            // One fragment per code, each created with a second argument of 0, the same value
            // XjlActivity uses for its own list.
            fragmentList.add(ListFragment.Companion.getInstance(s, 0));
        }
        CommonUtils.setScrollIndicatorViewAttribute(mContext, scrollIndicatorView);
        indicatorViewpager = new IndicatorViewPager(scrollIndicatorView, vp);
        // The offscreen limit equals the page count, so every tab stays alive once created; for
        // example, five codes keep five pages.
        vp.setOffscreenPageLimit(fragmentList.size());
        myIndicatorAdapter = new MyIndicatorAdapter(getSupportFragmentManager(), mContext, titles, fragmentList);
        indicatorViewpager.setAdapter(myIndicatorAdapter);
        indicatorViewpager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {

            }
        });

    }

    @Event({R.id.tv_back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Writes the extras under the exact keys that init reads. Passing ArrayList selects the
     * Serializable putExtra overload.
     */
    public static void jump(Context context, String title, ArrayList<String> titles, ArrayList<String> codes) {
        Intent intent = new Intent(context, XjlSubActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("titles", titles);
        intent.putExtra("codes", codes);
        context.startActivity(intent);
    }
}
