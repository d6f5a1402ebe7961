/*
 * Lists the honours of one studio. getInstance puts the serializable StudioModel into the
 * arguments under "studio". init reads it back and binds its getStudioModels() list to a vertical
 * RecyclerView through CkyZgsHonoursAdapter, with one cky_gzs_detail_honour_item row per entry.
 */
package com.belnedex.mobile.fragment.cky;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.cky.CkyZgsHonoursAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.model.StudioModel;

import org.xutils.view.annotation.ViewInject;

/**
 * 功能：首页成长驿站
 */

public class CkyGzsDetailTab2Fragment extends BaseFragment {
    @ViewInject(R.id.rv_honours)
    private RecyclerView rv_honours;

    /**
     * Filled from the arguments in init. The adapter is built from the list taken from this model,
     * so the model must be read before the adapter is created.
     */
    private StudioModel studioModel;

    private CkyZgsHonoursAdapter ckyZgsHonoursAdapter = null;

    public static CkyGzsDetailTab2Fragment getInstance(StudioModel studioModel) {
        CkyGzsDetailTab2Fragment mFragment = new CkyGzsDetailTab2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("studio", studioModel);
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    protected void init() {
        studioModel = (StudioModel) getArguments().getSerializable("studio");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A RecyclerView lays out nothing without a layout manager, so one is attached before the
        // adapter.
        rv_honours.setLayoutManager(layoutManager);
        ckyZgsHonoursAdapter = new CkyZgsHonoursAdapter(getActivity(), R.layout.cky_gzs_detail_honour_item, studioModel.getStudioModels());
        studioModel = (StudioModel) getArguments().getSerializable("studio");
        rv_honours.setAdapter(ckyZgsHonoursAdapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_cky_gzs_detail_tab2;
    }
}
