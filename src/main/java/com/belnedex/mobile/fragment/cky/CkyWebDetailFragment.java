/*
 * Hosts a web page inside the fragment. getInstance stores the url in the arguments, and init
 * builds an AgentWeb view into ll_fragment_root and loads that url. The lazy pause, resume and
 * destroy callbacks pass the fragment's lifecycle on to the web view, so it pauses, resumes and is
 * released along with the page.
 */
package com.belnedex.mobile.fragment.cky;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 功能：首页成长驿站
 */

public class CkyWebDetailFragment extends BaseFragment {
    @ViewInject(R.id.ll_fragment_root)
    private LinearLayout ll_fragment_root;
    /**
     * Created in init. The lifecycle overrides below use it, so they rely on init having run
     * first.
     */
    private AgentWeb mAgentWeb;


    public static CkyWebDetailFragment getInstance(String url) {
        CkyWebDetailFragment mFragment = new CkyWebDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    protected void init() {
        String url = getArguments().getString("url");

        // The -1, -1 layout params are MATCH_PARENT in both directions, so the web view fills
        // ll_fragment_root.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_fragment_root, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数保持一致 ， 因为在下面会调用适配 Indicator 的硬件加速关闭的方法
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        mAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResumeLazy() {
        // The web view is resumed before the base class runs its resume work. This mirrors
        // onPauseLazy, which pauses the web view after the base class.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResumeLazy();
    }

    @Override
    protected void onDestroyViewLazy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyViewLazy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_news;
    }
}
