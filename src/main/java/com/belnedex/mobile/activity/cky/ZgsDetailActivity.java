/*
 * Shows one studio: a name and cover header filled first from the StudioModel in the intent, then
 * a detail request that fills the banner, the creator line and two tabs. The banner is set up and
 * hidden before any data arrives and shown only when the detail lists banner images. The request
 * callback can answer from cache or from the network; each answer runs initStudioView, which
 * rebuilds the tab pager from the current model. The tab titles are filled once in init and must
 * line up with the two fragments built in initStudioView.
 */
package com.belnedex.mobile.activity.cky;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.MyIndicatorAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.fragment.cky.CkyGzsDetailTab2Fragment;
import com.belnedex.mobile.fragment.cky.CkyWebDetailFragment;
import com.belnedex.mobile.model.StudioModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.GlideImageLoader;
import com.belnedex.mobile.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zgs_detail)
public class ZgsDetailActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.sdv_cover)
    private SimpleDraweeView sdv_cover;
    @ViewInject(R.id.tv_studio_name)
    private TextView tv_studio_name;
    @ViewInject(R.id.tv_studio_honour)
    private TextView tv_studio_honour;
    @ViewInject(R.id.tv_studio_com)
    private TextView tv_studio_com;
    @ViewInject(R.id.banner_index)
    private Banner banner_index;
    @ViewInject(R.id.sv_zgs)
    private ScrollIndicatorView sv_zgs;
    @ViewInject(R.id.vp_zgs)
    private ViewPager vp_zgs;

    private List<String> titles = new ArrayList<>();
    private StudioModel studioModel;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Called before the model is read so the banner is hidden and sized before any request can
        // answer.
        initBanner();
        studioModel = (StudioModel) getIntent().getSerializableExtra("studioModel");
        final String title = studioModel.getName();
        // Same 12-character cut as the topic screen: a longer name shows its first 12 characters
        // plus "...".
        if (title.length() > 12) {
            tv_title.setText(title.substring(0, 12) + "...");
        } else {
            tv_title.setText(title);
        }
        sdv_cover.setImageURI(Uri.parse(studioModel.getCover()));
        tv_studio_name.setText(studioModel.getName());
        // An empty honour string falls back to the plain studio label.
        tv_studio_honour.setText(TextUtils.isEmpty(studioModel.getShowHonor()) ? "工作室" : studioModel.getShowHonor());
        // Order matters: the first title goes with the summary web tab and the second with the
        // honours tab built in initStudioView.
        titles.add("工作室概况");
        titles.add("荣誉展");
        getData();
    }

    public void getData() {
        showLoading("获取详情中...");
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("cky/studioDetail"));
        requestParams.addQueryStringParameter("studioId", studioModel.getId());
        WebUtils.doGet(requestParams, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject result) {
                dismissLoading();
                // Only a code of 200 replaces the model; otherwise the view is still redrawn from
                // the model already held.
                if (result.optInt("code") == 200) {
                    studioModel = StudioModel.getStudioModelDetail(result.optJSONObject("data"));
                }
                initStudioView();
            }

            @Override
            public void onNetWorkData(JSONObject result) {
                dismissLoading();
                // A null network result leaves the screen unchanged apart from closing the loading
                // dialog.
                if (result != null) {
                    if (result.optInt("code") == 200) {
                        studioModel = StudioModel.getStudioModelDetail(result.optJSONObject("data"));
                    }
                    initStudioView();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoading();
                showToast(R.string.network_error, false);
            }
        });
    }

    public void initBanner() {
        banner_index.setVisibility(View.GONE);
        banner_index.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner_index.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Height is 7/16 of the screen width with integer division, e.g. 1080 px gives 7560 / 16 =
        // 472 px.
        layoutParams.height = CommonUtils.getScreenWidth(mContext) * 7 / 16;
        banner_index.setLayoutParams(layoutParams);
        banner_index.setBannerStyle(1);
        //设置图片加载器
        banner_index.setImageLoader(new GlideImageLoader());
        //设置是否自动轮播（不设置则默认自动）
        banner_index.isAutoPlay(true);
        //设置轮播时间
        banner_index.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner_index.setIndicatorGravity(6);
    }

    private void initStudioView() {
        // 设置封面
        if (studioModel.getBannerUrls().size() != 0) {
            banner_index.setVisibility(View.VISIBLE);
            banner_index.update(studioModel.getBannerUrls());
        } else {
            banner_index.setVisibility(View.GONE);
        }
        sdv_cover.setImageURI(Uri.parse(studioModel.getCover()));
        tv_studio_name.setText(studioModel.getName());
        tv_studio_com.setText(studioModel.getCreateBy());
        // 初始化viewList
        List<Fragment> viewList = new ArrayList<>();
        // Each call builds new fragments and a new adapter, so a second answer from the callback
        // replaces the tabs instead of adding to them.
        viewList.add(CkyWebDetailFragment.getInstance(studioModel.getSummary()));
        viewList.add(CkyGzsDetailTab2Fragment.getInstance(studioModel));
        sv_zgs.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333")).setSize(18, 18));
        ColorBar colorBar = new ColorBar(mContext, App.getInstance().getResources().getColor(R.color.top_color), CommonUtils.dipToPix(mContext, 2));
        colorBar.setWidth(CommonUtils.dipToPix(mContext, 70));
        sv_zgs.setScrollBar(colorBar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(sv_zgs, vp_zgs);
        // With the limit equal to the tab count, both tab fragments stay alive while the user
        // switches between them.
        vp_zgs.setOffscreenPageLimit(viewList.size());
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(), mContext, titles, viewList));
    }

    @Event({R.id.tv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
