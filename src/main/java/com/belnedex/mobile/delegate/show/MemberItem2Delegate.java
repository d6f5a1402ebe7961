/*
 * Renders a member row (show type 1) with avatar and nickname, plus a button that calls the
 * TeamMemberActivity's quitTeam with that member's auid. The button shows only when the signed-in
 * user's auid equals the activity's creator id.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.TeamMemberActivity;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.UserInfo;

/**
 * 成员列表
 */

public class MemberItem2Delegate implements ItemViewDelegate<UserInfo> {

    private TeamMemberActivity teamMemberActivity;

    public MemberItem2Delegate(Context context) {
        this.teamMemberActivity = (TeamMemberActivity) context;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.team_member_item;
    }

    @Override
    public boolean isForViewType(UserInfo item, int position) {

        return item.getShowType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, UserInfo s, int position) {
        SimpleDraweeView sdv_team_member_cover = (SimpleDraweeView) holder.getView(R.id.sdv_team_member_cover);
        sdv_team_member_cover.setImageURI(Uri.parse(s.getAvatar()));
        holder.setText(R.id.tv_team_member_nickname, s.getNickName());
        // The bound member is stored on the button, so the click handler reads it back from the
        // view instead of a variable captured at bind time.
        holder.setTag(R.id.tv_chat, s);

        // Both branches set visibility explicitly, so a reused row never keeps the button state of
        // the member it showed before.
        if (App.getInstance().getUserInfo().getAuid().equals(teamMemberActivity.getCreateId())) {
            holder.setVisible(R.id.tv_chat, true);
            holder.setOnClickListener(R.id.tv_chat, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo userInfo = (UserInfo) view.getTag();
                    teamMemberActivity.quitTeam(userInfo.getAuid());
                }
            });
        } else {
            holder.setVisible(R.id.tv_chat, false);
        }
    }

}
