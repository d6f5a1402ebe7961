/*
 * Shows a block of HTML text passed in when the fragment is created. getInstance stores the text
 * in the arguments under "content", and init reads it back once the view is injected and renders
 * it into a scrollable text view.
 */
package com.belnedex.mobile.fragment.cky;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 功能：首页成长驿站
 */

public class CkyGzsDetailTab1Fragment extends BaseFragment {

    @ViewInject(R.id.tv_gzs_summary)
    private TextView tv_gzs_summary;

    public static CkyGzsDetailTab1Fragment getInstance(String content) {
        CkyGzsDetailTab1Fragment mFragment = new CkyGzsDetailTab1Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    protected void init() {
        String content = getArguments().getString("content");
        // Html.fromHtml turns the markup into styled text, so tags are rendered rather than shown
        // literally.
        tv_gzs_summary.setText(Html.fromHtml(content));
        tv_gzs_summary.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_cky_gzs_detail_tab1;
    }

}
