/*
 * Binds the picture-attachment row (type 1) as a three-column grid of the model's attachment
 * paths. An empty string in that list acts as the "add picture" cell. While there are fewer than
 * nine entries, convert appends one, and tapping that last empty cell asks the hosting activity to
 * pick a picture.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.AttachPictureAdpater;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;

import java.util.List;

/**
 * 添加图片附件
 */

public class AttachPictureDelegate implements ItemViewDelegate<ShowUpModel> {

    private BaseActivity publishXiuActivity;

    /**
     * Overwritten on each convert, and the click listener reads this field, so it sees the list of
     * the last bound row.
     */
    private List<String> list = null;

    public AttachPictureDelegate(Context context) {
        this.publishXiuActivity = (BaseActivity) context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.show_attach_picture;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel s, int position) {
        RecyclerView rv_attachs = holder.getView(R.id.rv_attachs);
        list = s.getAttachment();

        rv_attachs.setLayoutManager(new GridLayoutManager(holder.getmContext(), 3));

        // With 3 paths the list becomes 3 paths plus "", so four cells show. With 9 entries
        // nothing is added and no add cell appears. The contains check stops a second placeholder
        // from being added when the row is bound again.
        if (s.getAttachment().size() < 9 && !s.getAttachment().contains("")) {
            s.getAttachment().add("");
        }
        AttachPictureAdpater adpater = new AttachPictureAdpater(publishXiuActivity,
                R.layout.attach_picture_item,s.getAttachment());
        adpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Only the last cell opens the picker, and only while it holds the empty
                // placeholder; taps on real pictures do nothing.
                if (position == list.size() - 1 && TextUtils.isEmpty(list.get(position))) {
                    publishXiuActivity.selectPicture();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_attachs.setAdapter(adpater);
    }

}
