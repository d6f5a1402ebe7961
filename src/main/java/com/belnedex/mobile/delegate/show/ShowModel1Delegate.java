/*
 * Binds image posts (type 1). After the shared views are filled, it builds a three-column grid of
 * the post's pictures, sizing each cell from the screen width. Tapping a picture opens a
 * PhotoShowDialog at that index. The picture list is stored as the grid's tag so the click handler
 * can get it back from the view tree.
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

/**
 * 图片消息
 */

public class ShowModel1Delegate extends ShowModelFatherDelegate {

    /**
     * Replaced on each convert with a new adapter for the row being bound.
     */
    ShowPicutreAdpater showPicutreAdpater = null;

    public ShowModel1Delegate(Context context) {
        super(context);
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel s, int position) {

        initCommonView(holder,s);

        // 每列图片的边长
        int size = (CommonUtils.getScreenWidth(holder.getmContext()) - CommonUtils.dipToPix(holder.getmContext(),65))/3;
        // Each cell's side is the screen width less 65dp of margins, split three ways. On a
        // 1080px-wide screen where 65dp is 195px, this gives (1080 - 195) / 3 = 295px.
        RecyclerView rv_pictures = holder.getView(R.id.rv_pictures);
        GridLayoutManager  gridLayoutManager = new GridLayoutManager(holder.getmContext(),3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        rv_pictures.setLayoutManager(gridLayoutManager);
        // The cast needs getAttachment to return an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<String> list = (ArrayList<String>) s.getAttachment();
        rv_pictures.setTag(list);
        showPicutreAdpater = new ShowPicutreAdpater(holder.getmContext(),R.layout.show_picture_item,s.getAttachment(),size);
        showPicutreAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked item's parent is the grid, whose tag was set to this row's list. So
                // the dialog opens on the right post's pictures even though the listener holds no
                // reference to a row.
                View rv_pictures = (View) view.getParent();
                ArrayList<String> list = (ArrayList<String>) rv_pictures.getTag();
                PhotoShowDialog dialog  = new PhotoShowDialog(view.getContext(), list, position);
                dialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Keeps the grid from scrolling on its own inside the outer list.
        rv_pictures.setNestedScrollingEnabled(false);
        rv_pictures.setAdapter(showPicutreAdpater);
        showPicutreAdpater.notifyDataSetChanged();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.show_model_1;
    }

}
