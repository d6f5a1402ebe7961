/*
 * Renders a group header row (show type 0) in the team member list, using the nickname field as
 * the group's name.
 */
package com.belnedex.mobile.delegate.show;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.UserInfo;

public class MemberGroupDelegate implements ItemViewDelegate<UserInfo> {


    public MemberGroupDelegate() {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.team_member_group_name;
    }

    @Override
    public boolean isForViewType(UserInfo item, int position) {
        return item.getShowType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, UserInfo s, int position) {
        // The tv_member_group label is hidden only when the name is exactly "组长", and every other
        // group name shows it.
        holder.setVisible(R.id.tv_member_group,!"组长".equals(s.getNickName()));
        holder.setText(R.id.tv_group_name,s.getNickName());
    }

}
