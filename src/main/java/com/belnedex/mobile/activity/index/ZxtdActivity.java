/*
 * Builds a news screen with three tabs and a banner. Each tab is a ListFragment for one code, in
 * the order 602, 601, 603, labelled by the titles added in init. The banner is set up and hidden,
 * then getBanner requests "information/getBanner" with type 1 and bypasses the cache. On success,
 * updateBannerInfo shows the banner. A banner click indexes bannerInformation, whose order matches
 * the images passed to the banner.
 */
package com.belnedex.mobile.activity.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.MyIndicatorAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.GlideImageLoader;
import com.belnedex.mobile.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zxtd)
public class ZxtdActivity extends BaseActivity {
    @ViewInject(R.id.banner_index)
    private Banner banner_index;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.column_indicator)
    ScrollIndicatorView scrollIndicatorView;
    @ViewInject(R.id.column_viewPager)
    ViewPager vp;
    IndicatorViewPager indicatorViewpager;
    MyIndicatorAdapter myIndicatorAdapter;
    List<Fragment> fragmentList;
    List<String> titles;
    /**
     * Paired by index with the titles added in init, so the first tab shows code "602" and the
     * second shows "601".
     */
    String[] codes = new String[]{"602", "601", "603"};
    private List<Information> bannerInformation = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        fragmentList = new ArrayList<>();
        titles = new ArrayList<>();
        tv_title.setText("资讯天地");
        titles.add("中国中铁要闻");
        titles.add("中铁工会要闻");
        titles.add("基层工会动态");
        for (String s : codes) {
            fragmentList.add(ListFragment.Companion.getInstance(s, 0));
        }
        CommonUtils.setScrollIndicatorViewAttribute(mContext, scrollIndicatorView);
        indicatorViewpager = new IndicatorViewPager(scrollIndicatorView, vp);
        // Keeps all three pages alive so switching tabs does not recreate them.
        vp.setOffscreenPageLimit(fragmentList.size());
        myIndicatorAdapter = new MyIndicatorAdapter(getSupportFragmentManager(), mContext, titles, fragmentList);
        indicatorViewpager.setAdapter(myIndicatorAdapter);
        indicatorViewpager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {

            }
        });
        // initBanner may run before bannerInformation exists because its click listener reads the
        // list only when tapped, by which time the next line has created it.
        initBanner();
        bannerInformation = new ArrayList<>();
        // The banner stays hidden until a response with at least one item arrives.
        banner_index.setVisibility(View.GONE);
        getBanner();
    }

    public void getBanner() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("information/getBanner"));
        params.addQueryStringParameter("type", "1");
        // Only success is handled here. The result is used without a null check, and a missing
        // "data" array reaches getIndexBannerListAsJson as null.
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                JSONArray bannerArray = result.optJSONArray("data");
                // addAll appends without clearing; getBanner is only called from init here, so the
                // list is filled once per screen.
                bannerInformation.addAll(Information.getIndexBannerListAsJson(bannerArray));
                updateBannerInfo();
            }
        });
    }

    public void initBanner() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner_index.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // This banner is taller, at 7/16 of the screen width; for example, 1080 px gives 7560 / 16
        // = 472 px after integer truncation.
        params.height = CommonUtils.getScreenWidth(mContext) * 7 / 16;
        banner_index.setLayoutParams(params);
        //设置banner样式
        banner_index.setBannerStyle(5);
//设置图片加载器
        banner_index.setImageLoader(new GlideImageLoader());
//设置是否自动轮播
        banner_index.isAutoPlay(true);
//设置轮播时间
        banner_index.setDelayTime(5000);
        banner_index.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position matches bannerInformation because updateBannerInfo builds the image
                // list in the same order.
                Information information = bannerInformation.get(position);
                NewNewsActivity.jump(mContext, information.getId(), information.getTitle(), information.getDetailUrl());
            }
        });
//设置指示器位置
        banner_index.setIndicatorGravity(6);
    }

    private void updateBannerInfo() {
        // An empty list keeps the banner hidden; otherwise the titles and image URLs are built in
        // matching order for update.
        if (bannerInformation.size() > 0) {
            banner_index.setVisibility(View.VISIBLE);
            List<String> title = new ArrayList<>();
            List<String> imgUrl = new ArrayList<>();
            for (Information information : bannerInformation) {
                title.add(information.getTitle());
                imgUrl.add(information.getCover());
            }
            banner_index.update(imgUrl, title);
        } else {
            banner_index.setVisibility(View.GONE);
        }
    }

    @Event({R.id.tv_back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
