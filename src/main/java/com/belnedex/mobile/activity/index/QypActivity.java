/*
 * Builds a screen with a titled header, an image banner filled from an "information/getBanner"
 * request with type 3, a ListFragment for code "400" in fl_content, and tap targets that open
 * other list screens. init creates the banner list and sets up the banner before it commits the
 * fragment and starts the request. The request may answer from cache and then from the network,
 * and each answer passes through analyzeData into initBannerData, which rebuilds the list. A
 * banner click uses its position to index that same list, so the list order must match the order
 * of the images handed to the banner.
 */
package com.belnedex.mobile.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.callback.MyCallBack;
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

@ContentView(R.layout.activity_qyp)
public class QypActivity extends BaseActivity {
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.banner_index)
    private Banner banner_index;

    /**
     * Holds banner items in the same order as the image and title lists given to the banner, so a
     * click position maps straight back to its item.
     */
    private List<Information> informationBanner;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("群英谱");
        // The list must exist before initBanner's click listener or any response can read it.
        informationBanner = new ArrayList<>();
        initBanner();
        // commitAllowingStateLoss commits even after the activity state has been saved, accepting
        // that the change may be lost on restore instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, ListFragment.Companion.getInstance("400", 1)).commitAllowingStateLoss();
        getData();
    }

    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("information/getBanner"));
        params.addQueryStringParameter("type", "3");
        // Cached and network results both go through analyzeData, so the banner can be filled
        // twice: first from cache, then from the network. Errors are ignored, which leaves the
        // banner as it was.
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject result) {
                analyzeData(result);
            }

            @Override
            public void onNetWorkData(JSONObject result) {
                analyzeData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallBack) {
            }
        });
    }

    public void analyzeData(JSONObject result) {
        if (result == null) {
            return;
        }
        // Only code 200 counts as success; any other code shows the server's message as a toast
        // and leaves the current banner untouched.
        if (result.optInt("code") == 200) {
            JSONArray bannerArray = result.optJSONArray("data");
            initBannerData(bannerArray);
        } else {
            showToast(result.optString("message"), false);
        }

    }

    private void initBannerData(JSONArray bannerArray) {
        // Clearing first makes the second delivery replace the cached items instead of appending
        // duplicates.
        informationBanner.clear();
        informationBanner.addAll(Information.getIndexBannerListAsJson(bannerArray));
        if (informationBanner.size() > 0) {
            banner_index.setVisibility(View.VISIBLE);
            List<String> imageUrls = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (Information information : informationBanner) {
                imageUrls.add(information.getCover());
                titles.add(information.getTitle());
            }
            banner_index.update(imageUrls, titles);
        } else {
            // An empty or unparsable list hides the banner completely.
            banner_index.setVisibility(View.GONE);
        }
    }

    public void initBanner() {
        // The cast requires the banner's parent to be a LinearLayout, otherwise this throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner_index.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is 6/16 of the screen width, truncated by integer division; for example, a
        // width of 1080 px gives 1080 * 6 / 16 = 405 px.
        params.height = CommonUtils.getScreenWidth(mContext) * 6 / 16;
        banner_index.setLayoutParams(params);
        banner_index.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Information information = informationBanner.get(position);
                NewNewsActivity.jump(mContext, information.getId(), information.getTitle(), information.getDetailUrl());
            }
        });
        //设置banner样式
        banner_index.setBannerStyle(5);
//设置图片加载器
        banner_index.setImageLoader(new GlideImageLoader());
//设置是否自动轮播
        banner_index.isAutoPlay(true);
//设置轮播时间
        banner_index.setDelayTime(5000);
//设置指示器位置
        banner_index.setIndicatorGravity(6);
    }

    /**
     * xUtils routes clicks on every listed view id to this method.
     */
    @Event({R.id.tv_back, R.id.tv_xjl, R.id.tv_gjp, R.id.tv_qab, R.id.tv_jgt})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_xjl:
                mIntent = new Intent(mContext, XjlActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_gjp:
                // ListActivity receives a category code and a header title; the three entries use
                // codes 402 to 404.
                ListActivity.jump(mContext, "402", "工匠铺");
                break;
            case R.id.tv_qab:
                ListActivity.jump(mContext, "403", "群安榜");
                break;
            case R.id.tv_jgt:
                ListActivity.jump(mContext, "404", "建功台");
                break;
        }
    }
}
