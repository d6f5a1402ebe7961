/*
 * Binds StudioModel items to rows that each hold a name, a content text and a nested horizontal
 * RecyclerView of honour images. Each bind builds a fresh layout manager and a fresh
 * CkyHonourImageAdapter over the item's getBannerUrls() list.
 */
package com.belnedex.mobile.adapter.cky;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.StudioModel;

import java.util.List;

public class CkyZgsHonoursAdapter extends CommonAdapter<StudioModel> {
    /**
     * Reassigned on every bind, so it only ever refers to the inner adapter of the most recently
     * bound row, not to any particular row.
     */
    private CkyHonourImageAdapter ckyHonourImageAdapter;
    public CkyZgsHonoursAdapter(Context context, int layoutId, List<StudioModel> list) {
        super(context, layoutId, list);
    }


    @Override
    protected void convert(ViewHolder holder, final StudioModel bean, int position) {

        RecyclerView rvImages = holder.getView(R.id.rv_honours);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.getmContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImages.setLayoutManager(linearLayoutManager);
        ckyHonourImageAdapter = new CkyHonourImageAdapter(holder.getmContext(), R.layout.cky_honour_image_item, bean.getBannerUrls());
        rvImages.setAdapter(ckyHonourImageAdapter);
        holder.setText(R.id.tv_honour_name,bean.getName());
        holder.setText(R.id.tv_honour_content,bean.getContent());

    }
}
