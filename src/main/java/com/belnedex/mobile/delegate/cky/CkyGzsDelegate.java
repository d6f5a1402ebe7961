/*
 * Binds rows whose show type is 6 as a horizontally scrolling strip of nested items. The
 * multi-type adapter asks isForViewType to pick this delegate, inflates the layout it names, then
 * calls convert, which builds a new CkyGzsAdapter over the row's own information list. A tap on a
 * nested item copies its fields into a StudioModel and opens ZgsDetailActivity with it.
 */
package com.belnedex.mobile.delegate.cky;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.cky.ZgsDetailActivity;
import com.belnedex.mobile.adapter.cky.CkyGzsAdapter;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.model.StudioModel;

import java.util.List;

public class CkyGzsDelegate implements ItemViewDelegate<Information> {
    /**
     * Holds only the adapter built by the most recent convert call; each row's RecyclerView keeps
     * its own adapter.
     */
    CkyGzsAdapter ckyGzsAdapter = null;
    private List<Information> informationList = null;
    @Override
    public int getItemViewLayoutId() {
        return R.layout.cky_gzs_item;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 6;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        RecyclerView rvList = (RecyclerView) holder.getView(R.id.rv_gzs_list);
        // A fresh layout manager and adapter are created on every bind, including when a recycled
        // row view is rebound.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.getmContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(linearLayoutManager);
        // The click listener reads the list captured for this row, not this field, so a later bind
        // of another row does not replace the list it indexes into.
        final List<Information> rowList = information.getInformationList();
        informationList = rowList;
        ckyGzsAdapter = new CkyGzsAdapter(holder.getmContext(),R.layout.cky_gzs_list_item, informationList);
        ckyGzsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is the tapped index inside the nested adapter, so it indexes the same
                // list that adapter displays.
                Information  item=rowList.get(position);
                StudioModel  studioModel=new StudioModel();
                // Title becomes the name and desc becomes showHonor; the model travels under the
                // "studioModel" extra key, which the receiving activity must use to read it.
                studioModel.setName(item.getTitle());
                studioModel.setCover(item.getCover());
                studioModel.setShowHonor(item.getDesc());
                studioModel.setId(item.getId());
                Intent in=new Intent(view.getContext(), ZgsDetailActivity.class);
                in.putExtra("studioModel",studioModel);
                view.getContext().startActivity(in);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        rvList.setAdapter(ckyGzsAdapter);
    }
}
