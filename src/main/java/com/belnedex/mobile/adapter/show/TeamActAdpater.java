/*
 * Binds group activities into rows showing a cover, a name, the activity time and a status badge.
 * The badge's label, color and enabled state follow the activity's status code.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TeamActModel;

import java.util.List;

public class TeamActAdpater extends CommonAdapter<TeamActModel> {
    public TeamActAdpater(Context context, int layoutId, List<TeamActModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TeamActModel teamActModel, int position) {
        SimpleDraweeView sdv_team_act_cover = (SimpleDraweeView) holder.getView(R.id.sdv_team_act_cover);
        sdv_team_act_cover.setImageURI(Uri.parse(teamActModel.getCover()));

        //0=进行中，1=报名中，2=已结束，3=未开始
        TextView tv_act_status = holder.getView(R.id.tv_act_status);
        // The status is a string and the literal's equals is called on it, so a null status
        // matches no branch instead of throwing.
        if ("0".equals(teamActModel.getStatus())) {
            tv_act_status.setText("进行中");
            tv_act_status.setEnabled(true);
            tv_act_status.setTextColor(Color.WHITE);
        }else if ("1".equals(teamActModel.getStatus())) {
            tv_act_status.setText("报名中");
            tv_act_status.setEnabled(true);
            tv_act_status.setTextColor(Color.WHITE);
        } else if ("2".equals(teamActModel.getStatus())) {
            // Ended and not-started activities share a disabled badge with #666666 text, unlike
            // the enabled white-text badge of codes 0 and 1.
            tv_act_status.setText("已结束");
            tv_act_status.setEnabled(false);
            tv_act_status.setTextColor(Color.parseColor("#666666"));
        } else if ("3".equals(teamActModel.getStatus())) {
            tv_act_status.setTextColor(Color.parseColor("#666666"));
            tv_act_status.setText("未开始");
            tv_act_status.setEnabled(false);
        }


        // Name and time are set on every row, while a status outside 0 to 3 leaves the badge as
        // the reused view last had it.
        holder.setText(R.id.tv_team_act_name,teamActModel.getName());

        holder.setText(R.id.tv_team_act_time,"活动时间 : "+teamActModel.getActivity_time());


    }
}
