/*
 * Type-1 topic row that shows the shared fields plus a three-column grid of picture attachments.
 * Each bind creates a new ShowPicutreAdpater with cells a third of the usable width wide. The
 * attachment list is stored as the RecyclerView's tag, and a tap opens a PhotoShowDialog over that
 * list at the tapped position.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.ShowPicutreAdpater;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.view.PhotoShowDialog;

import java.util.ArrayList;

public class TeamTopicModel1Delegate extends TeamTopicModelFatherDelegate {

    /**
     * Replaced on every convert, so it only refers to the adapter of whichever row was bound last.
     */
    ShowPicutreAdpater showPicutreAdpater = null;

    public TeamTopicModel1Delegate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.team_topic_model_1;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel commentedMeModel, final int position) {

        initCommonView(holder, commentedMeModel);

        // Width left after a 65dp margin. For example, on a 1080px screen where 65dp is 195px,
        // 885px remain and each cell is 295px.
        int screenWidth = CommonUtils.getScreenWidth(holder.getmContext()) -
                CommonUtils.dipToPix(holder.getmContext(), 65);

        // 每行三张图片
        int itemWidth = screenWidth / 3;

        // 图片显示
        final RecyclerView rv_pictures = (RecyclerView) holder.getView(R.id.rv_pictures);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.getmContext(), 3);
        // Lets the grid size itself to its rows inside the outer list item.
        gridLayoutManager.setAutoMeasureEnabled(true);
        rv_pictures.setLayoutManager(gridLayoutManager);
        ArrayList picturesList = (ArrayList) commentedMeModel.getAttachment();
        // The click handler reads the list back from this tag.
        rv_pictures.setTag(picturesList);

        showPicutreAdpater = new ShowPicutreAdpater(holder.getmContext(), R.layout.show_picture_item, picturesList, itemWidth);
        showPicutreAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The item view's parent is rv_pictures, so its tag is this row's list even after
                // recycling.
                View parentView = (View) view.getParent();
                ArrayList<String> photoUrls = (ArrayList<String>) parentView.getTag();
                new PhotoShowDialog(view.getContext(),photoUrls,position).show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Stops the grid from taking part in nested scrolling, so it does not scroll on its own
        // inside the outer list.
        rv_pictures.setNestedScrollingEnabled(false);
        rv_pictures.setAdapter(showPicutreAdpater);
        showPicutreAdpater.notifyDataSetChanged();
    }
}
