/*
 * Binds popular groups into a fixed layout, each showing a cover image and the group name.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TeamModel;

import java.util.List;

/**
 * 热门小组
 */

public class HotTeamAdapter extends CommonAdapter<TeamModel> {
    public HotTeamAdapter(Context context, int layoutId, List<TeamModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TeamModel teamModel, int position) {

        SimpleDraweeView sdv_cover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);
        // Uri.parse needs a non-null cover string.
        sdv_cover.setImageURI(Uri.parse(teamModel.getCover()));

        // The name is wrapped in hash marks, so a group called Dance shows as #Dance#, and a null
        // name shows as #null#.
        holder.setText(R.id.tv_hot_team_name, "#" + teamModel.getGroupName() + "#");

    }
}
