/*
 * Renders group rows with cover, name, member count and a join label set from each group's join
 * type. Clicks on that join label go to an optional shared listener, which finds the group from
 * the view's tag.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TeamModel;

import java.util.List;

public class TeamAdapter extends CommonAdapter<TeamModel> {
    private View.OnClickListener myTeamMoreClickListener = null;

    public TeamAdapter(Context context, int layoutId, List<TeamModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TeamModel teamModel, int position) {
        SimpleDraweeView sdv_cover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);
        sdv_cover.setImageURI(Uri.parse(teamModel.getCover()));

        holder.setText(R.id.tv_team_name,teamModel.getGroupName());
        // The member count gets the 人 suffix, so 8 members appear as 8人.
        holder.setText(R.id.tv_team_count,teamModel.getMemberNum()+"人");

        // Join types other than 0, 1 or 2 fall through every branch and leave the label's previous
        // text and enabled state.
        TextView tv_my_team_join = holder.getView(R.id.tv_my_team_join);
        //0=未加入，1=已加入，2=满员"
        if (teamModel.getJoinType()==0) {
            tv_my_team_join.setEnabled(true);
            tv_my_team_join.setText("加入");
        }else if (teamModel.getJoinType()==1) {
            tv_my_team_join.setEnabled(false);
            tv_my_team_join.setText("已加入");
        }else if (teamModel.getJoinType()==2) {
            tv_my_team_join.setEnabled(false);
            tv_my_team_join.setText("满员");
        }


        if (myTeamMoreClickListener != null) {
            // This listener is attached to the join label itself, and the row's TeamModel goes
            // into that label's tag for the listener to read.
            holder.setOnClickListener(R.id.tv_my_team_join, myTeamMoreClickListener);
            holder.setTag(R.id.tv_my_team_join, teamModel);
        }


    }

    public View.OnClickListener getMyTeamMoreClickListener() {
        return myTeamMoreClickListener;
    }

    public void setMyTeamMoreClickListener(View.OnClickListener myTeamMoreClickListener) {
        this.myTeamMoreClickListener = myTeamMoreClickListener;
    }
}
