/*
 * Shows a two-tab pager for one matrix, with a scrolling indicator above it. The first tab lists
 * content for the given matrix id and the second shows a fixed list. The type argument controls
 * the chrome: type 2 shows the top bar, and the back button closes the host activity for any type
 * other than 1.
 */
package com.belnedex.mobile.fragment;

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
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MatrixDetailFragment extends BaseFragment {

    @ViewInject(R.id.sv_zgs)
    private ScrollIndicatorView sv_zgs;

    @ViewInject(R.id.vp_zgs)
    private ViewPager vp_zgs;

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.cl_top)
    private View cl_top;

    private int type = 1;

    private List<String> titles = new ArrayList<>();

    /**
     * Packs type, id and display name into the arguments that init reads back. matrixName must not
     * be null, since init measures its length.
     */
    public static MatrixDetailFragment getInstance(int type, String matrixId, String matrixName) {
        MatrixDetailFragment matrixDetailFragment = new MatrixDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", matrixName);
        bundle.putString("matrixId", matrixId);
        matrixDetailFragment.setArguments(bundle);
        return matrixDetailFragment;
    }

    @Event(value = {R.id.tv_back})
    private void click(View view) {
        // With type 1 the back button does nothing.
        if(type != 1) {
            getActivity().finish();
        }
    }

    @Override
    protected void init() {
        type = getArguments().getInt("type");
        String matrixName = getArguments().getString("title");
        String matrixId = getArguments().getString("matrixId");

        cl_top.setVisibility(type == 2 ? View.VISIBLE : View.GONE);

        // Names longer than 12 characters are cut to the first 12 plus an ellipsis, so a
        // 15-character name shows as 12 characters and three dots.
        if(matrixName.length() > 12) {
            tv_title.setText(matrixName.substring(0, 12) + "...");
        } else {
            tv_title.setText(matrixName);
        }

        // Tab titles pair with fragmentList by index, so both lists must keep the same order and
        // length.
        titles.add("专享");
        titles.add("中铁工会要闻");

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ListFragment.Companion.getInstance("", matrixId));
        fragmentList.add(ListFragment.Companion.getInstance("601", 0));

        // Selected tabs use the first color and others the second, with size 18 for both.
        sv_zgs.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333")).setSize(18, 18));
        // The slide bar uses the top_color resource and is 2 dp thick and 70 dp wide.
        ColorBar colorBar = new ColorBar(mContext, App.getInstance().getResources().getColor(R.color.top_color), CommonUtils.dipToPix(mContext, 2f));
        colorBar.setWidth(CommonUtils.dipToPix(mContext, 70));
        sv_zgs.setScrollBar(colorBar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(sv_zgs, vp_zgs);
        // Setting the offscreen limit to the number of tabs keeps both tab fragments alive while
        // switching.
        vp_zgs.setOffscreenPageLimit(fragmentList.size());
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getChildFragmentManager(), mContext, titles, fragmentList));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_matrix_detail;
    }
}
