/*
 * Renders a member row (show type 2) with the same layout as show type 1, but with the tv_chat
 * button always hidden, so these rows offer no action.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.TeamMemberActivity;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.UserInfo;

/**
 * 成员列表
 */

public class MemberItemDelegate implements ItemViewDelegate<UserInfo> {

    private TeamMemberActivity teamMemberActivity;

    public MemberItemDelegate(Context context) {
        this.teamMemberActivity = (TeamMemberActivity) context;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.team_member_item;
    }

    @Override
    public boolean isForViewType(UserInfo item, int position) {

        return item.getShowType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, UserInfo s, int position) {
        SimpleDraweeView sdv_team_member_cover = (SimpleDraweeView) holder.getView(R.id.sdv_team_member_cover);
        // Uri.parse throws on a null string, so each member needs an avatar value.
        sdv_team_member_cover.setImageURI(Uri.parse(s.getAvatar()));
        holder.setText(R.id.tv_team_member_nickname, s.getNickName());
        holder.setTag(R.id.tv_chat, s);

        // Hiding the button here keeps it off whatever the shared layout's default is.
        holder.setVisible(R.id.tv_chat, false);
    }

}
