/*
 * Lists the user's groups with name, cover and a dismiss button. The button's visibility depends
 * on the type given at construction, and its clicks go to an optional listener supplied by the
 * caller.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TeamModel;

import java.util.List;

public class MyTeamListAdpater extends CommonAdapter<TeamModel> {
    private View.OnClickListener onJoinClickListener = null;
    /**
     * Only type 0 shows the dismiss button; any other value hides it on every row.
     */
    private int type = 0;

    public MyTeamListAdpater(Context context, int layoutId, List<TeamModel> datas,int type) {
        super(context, layoutId, datas);
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, TeamModel teamModel, int position) {
        holder.setText(R.id.tv_team_name, teamModel.getGroupName());
        SimpleDraweeView sdv_cover = holder.getView(R.id.sdv_cover);
        sdv_cover.setImageURI(Uri.parse(teamModel.getCover()));
        holder.setVisible(R.id.btn_team_dismiss,type==0);
        if (onJoinClickListener != null) {
            // All rows share one listener, so the row's TeamModel is stored in the button tag for
            // the listener to read back. With no listener set, neither the listener nor the tag is
            // attached.
            holder.setOnClickListener(R.id.btn_team_dismiss, onJoinClickListener);
            holder.setTag(R.id.btn_team_dismiss, teamModel);
        }
    }

    public void setOnJoinClickListener(View.OnClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }
}
