/*
 * Renders rows whose Information has show type 13 as a horizontal RecyclerView of the item's
 * nested information list. Tapping an entry opens NewNewsActivity with that entry's title and
 * detail URL. The owning adapter calls isForViewType to pick this delegate for a row, inflates the
 * layout named by getItemViewLayoutId, and then calls convert to bind the row.
 */
package com.belnedex.mobile.delegate.exy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.exy.ExyWsbwAdapter;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;

import java.util.List;

public class ExyListWsbwDelegate implements ItemViewDelegate<Information> {
    ExyWsbwAdapter ckyGzsAdapter = null;
    private List<Information> informationList = null;

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 13;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        RecyclerView rvCkyGzs = holder.getView(R.id.rv_wsbw);
        // A new horizontal layout manager and a new ExyWsbwAdapter are built on every bind, so
        // each time a row is rebound, setAdapter replaces the inner adapter it had before.
        LinearLayoutManager ckyGzsLayoutManager = new LinearLayoutManager(holder.getmContext());
        ckyGzsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCkyGzs.setLayoutManager(ckyGzsLayoutManager);
        // The field is overwritten on every bind. The click listener below keeps the list captured
        // when bound.
        informationList = information.getInformationList();
        final List<Information> boundList = informationList;
        ckyGzsAdapter = new ExyWsbwAdapter(holder.getmContext(), R.layout.exy_wsbw_list_item, informationList);
        ckyGzsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads the list captured for this row, so a click resolves against the item this
                // row was bound to.
                Information information = boundList.get(position);
                // The first argument is always an empty string; only the title and detail URL come
                // from the tapped entry.
                NewNewsActivity.jump(view.getContext(), "", information.getTitle(), information.getDetailUrl());

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every long press returns false, so no long-press action is taken here.
                return false;
            }
        });
        rvCkyGzs.setAdapter(ckyGzsAdapter);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.exy_wsbw_item;
    }
}
