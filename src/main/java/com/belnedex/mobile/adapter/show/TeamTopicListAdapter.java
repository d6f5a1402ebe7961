/*
 * Displays ShowUpModel items through five topic delegates that all share one comment-popup
 * callback. The constructor registers no delegates. They are created, given the callback and
 * registered only when setShowCommentPopupWindow is called, so that call has to come before the
 * list is shown.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.show.TeamTopicModel0Delegate;
import com.belnedex.mobile.delegate.show.TeamTopicModel1Delegate;
import com.belnedex.mobile.delegate.show.TeamTopicModel2Delegate;
import com.belnedex.mobile.delegate.show.TeamTopicModel3Delegate;
import com.belnedex.mobile.delegate.show.TeamTopicModel4Delegate;
import com.belnedex.mobile.delegate.show.TeamTopicModelFatherDelegate;
import com.belnedex.mobile.model.ShowUpModel;

import java.util.List;

/**
 * 工会列表列表
 */

public class TeamTopicListAdapter extends MultiItemTypeAdapter<ShowUpModel> {

    /**
     * The context is kept because the delegates are built later, in setShowCommentPopupWindow, not
     * in the constructor.
     */
    private Context cxt;
    private TeamTopicModelFatherDelegate.ShowCommentPopupWindow showCommentPopupWindow = null;

    public TeamTopicListAdapter(Context context, List<ShowUpModel> datas) {
        super(context, datas);
        cxt = context;
    }

    /**
     * Each call builds five new delegates from cxt, passes the same callback to all of them and
     * adds them in order 0 to 4. A second call adds five more rather than replacing the first set.
     */
    public void setShowCommentPopupWindow(TeamTopicModelFatherDelegate.ShowCommentPopupWindow showCommentPopupWindow) {
        this.showCommentPopupWindow = showCommentPopupWindow;
        TeamTopicModel0Delegate teamTopicModel0Delegate = new TeamTopicModel0Delegate(cxt);
        TeamTopicModel1Delegate teamTopicModel1Delegate = new TeamTopicModel1Delegate(cxt);
        TeamTopicModel2Delegate teamTopicModel2Delegate = new TeamTopicModel2Delegate(cxt);
        TeamTopicModel3Delegate teamTopicModel3Delegate = new TeamTopicModel3Delegate(cxt);
        TeamTopicModel4Delegate teamTopicModel4Delegate = new TeamTopicModel4Delegate(cxt);
        teamTopicModel0Delegate.setShowCommentPopupWindow(showCommentPopupWindow);
        teamTopicModel1Delegate.setShowCommentPopupWindow(showCommentPopupWindow);
        teamTopicModel2Delegate.setShowCommentPopupWindow(showCommentPopupWindow);
        teamTopicModel3Delegate.setShowCommentPopupWindow(showCommentPopupWindow);
        teamTopicModel4Delegate.setShowCommentPopupWindow(showCommentPopupWindow);
        addItemViewDelegate(teamTopicModel0Delegate);
        addItemViewDelegate(teamTopicModel1Delegate);
        addItemViewDelegate(teamTopicModel2Delegate);
        addItemViewDelegate(teamTopicModel3Delegate);
        addItemViewDelegate(teamTopicModel4Delegate);
    }

}
