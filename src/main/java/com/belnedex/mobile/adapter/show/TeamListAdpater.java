/*
 * Lists groups with name, member count, cover and a status control styled from the join type. Taps
 * on that control go to an optional listener that reads the group from the tag.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TeamModel;

import java.util.List;

/**
 * 小组信息列表适配器
 */

public class TeamListAdpater extends CommonAdapter<TeamModel> {
    private View.OnClickListener onJoinClickListener = null;

    public TeamListAdpater(Context context, int layoutId, List<TeamModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TeamModel teamModel, int position) {
        holder.setText(R.id.tv_team_name, teamModel.getGroupName());
        holder.setText(R.id.tv_team_count, teamModel.getMemberNum() + "人");
        SimpleDraweeView sdv_cover = holder.getView(R.id.sdv_cover);
        sdv_cover.setImageURI(Uri.parse(teamModel.getCover()));

        TextView tv_team_status = holder.getView(R.id.tv_team_status);

        // Type 0 clears the text and uses the add icon as the background, so the status control
        // shows only as an icon.
        if (teamModel.getJoinType() == 0) {
            // 加入
            tv_team_status.setText("");
            tv_team_status.setBackgroundResource(R.mipmap.add_team_icon);

        } else if (teamModel.getJoinType() == 1) {
            // 已加入

            tv_team_status.setText("已加入");
            // Joined groups get gray text, and the background is removed.
            tv_team_status.setTextColor(Color.parseColor("#999999"));
            tv_team_status.setBackground(null);
        } else {
            // Every join type other than 0 and 1 lands here, so 2 and an unexpected value such as
            // 7 both show as full.
            tv_team_status.setText("已满员");
            tv_team_status.setTextColor(Color.WHITE);
            tv_team_status.setBackgroundResource(R.drawable.team_full_bg);
        }


        if (onJoinClickListener != null) {
            holder.setOnClickListener(R.id.tv_team_status, onJoinClickListener);
            // Each row stores its TeamModel in the tag, so the one shared listener knows which
            // group was tapped.
            holder.setTag(R.id.tv_team_status, teamModel);
        }

    }

    public void setOnJoinClickListener(View.OnClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }
}
