/*
 * Shows a list of UserInfo through three item delegates registered in the constructor, and
 * MultiItemTypeAdapter picks one delegate per row. The two member delegates receive the context;
 * the group delegate does not.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.show.MemberGroupDelegate;
import com.belnedex.mobile.delegate.show.MemberItem2Delegate;
import com.belnedex.mobile.delegate.show.MemberItemDelegate;
import com.belnedex.mobile.model.UserInfo;

import java.util.List;

/**
 * 工会成员展示列表
 */
public class TeamMemberListAdapter extends MultiItemTypeAdapter {

    public TeamMemberListAdapter(Context context, List<UserInfo> datas) {
        super(context, datas);
        addItemViewDelegate(new MemberGroupDelegate());
        addItemViewDelegate(new MemberItemDelegate(context));
        addItemViewDelegate(new MemberItem2Delegate(context));
    }

}
