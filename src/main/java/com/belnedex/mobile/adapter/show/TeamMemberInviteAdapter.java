/*
 * Fills each row of the invite list with a user's avatar, nickname and an 邀请 button, and hands the
 * tapped row's UserInfo to the hosting MemberInviteActivity's doConfirm.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.MemberInviteActivity;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.UserInfo;

import java.util.List;

/**
 * 邀请成员列表
 */
public class TeamMemberInviteAdapter extends CommonAdapter<UserInfo> {

    private MemberInviteActivity memberInviteActivity;

    public TeamMemberInviteAdapter(Context context, int layoutId, List<UserInfo> datas) {
        super(context, layoutId, datas);
        // The cast means this adapter must be built with a MemberInviteActivity as its context;
        // any other Context throws ClassCastException here.
        memberInviteActivity = (MemberInviteActivity) context;
    }

    @Override
    protected void convert(ViewHolder holder, UserInfo userInfo, int position) {
        SimpleDraweeView sdv_team_member_cover = holder.getView(R.id.sdv_team_member_cover);
        sdv_team_member_cover.setImageURI(Uri.parse(userInfo.getAvatar()));
        holder.setText(R.id.tv_team_member_nickname,userInfo.getNickName());
        // The click handler below reads the user back from this tag, so the tag and the listener
        // are both set again on every bind of a recycled row.
        holder.setTag(R.id.tv_chat,userInfo);
        holder.setVisible(R.id.tv_chat, true);
        holder.setText(R.id.tv_chat,"邀请");
        holder.setOnClickListener(R.id.tv_chat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo1 = (UserInfo) view.getTag();
                memberInviteActivity.doConfirm(userInfo1);
            }
        });
    }

}
