/*
 * Adapts ShowUpModel posts to a multi-type list through four show delegates that share one comment
 * popup callback. The constructor only keeps the context; the delegates are built and registered
 * inside setShowCommentPopupWindow, so items are bound through them only after that setter has
 * run.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.show.ShowModel0Delegate;
import com.belnedex.mobile.delegate.show.ShowModel1Delegate;
import com.belnedex.mobile.delegate.show.ShowModel2Delegate;
import com.belnedex.mobile.delegate.show.ShowModel3Delegate;
import com.belnedex.mobile.delegate.show.ShowModelFatherDelegate;
import com.belnedex.mobile.model.ShowUpModel;

import java.util.List;

public class ShowListAdapter extends MultiItemTypeAdapter<ShowUpModel> {
    private ShowModelFatherDelegate.ShowCommentPopupWindow showCommentPopupWindow = null;
    /**
     * Kept because the delegates are built later, in the setter, and each one needs the context.
     */
    private Context cxt;
    public ShowListAdapter(Context context, List<ShowUpModel> datas) {
        super(context, datas);
        this.cxt = context;
    }

    public void setShowCommentPopupWindow(ShowModelFatherDelegate.ShowCommentPopupWindow showCommentPopupWindow) {
        this.showCommentPopupWindow = showCommentPopupWindow;
        ShowModel0Delegate showModel0Delegate = new ShowModel0Delegate(cxt);
        ShowModel1Delegate showModel1Delegate = new ShowModel1Delegate(cxt);
        ShowModel2Delegate showModel2Delegate = new ShowModel2Delegate(cxt);
        ShowModel3Delegate showModel3Delegate = new ShowModel3Delegate(cxt);

        // Every delegate gets the same popup callback before being added, so a comment action from
        // any post type reaches the one handler.
        showModel0Delegate.setShowCommentPopupWindow(showCommentPopupWindow);
        showModel1Delegate.setShowCommentPopupWindow(showCommentPopupWindow);
        showModel2Delegate.setShowCommentPopupWindow(showCommentPopupWindow);
        showModel3Delegate.setShowCommentPopupWindow(showCommentPopupWindow);
        addItemViewDelegate(showModel0Delegate);
        addItemViewDelegate(showModel1Delegate);
        addItemViewDelegate(showModel2Delegate);
        addItemViewDelegate(showModel3Delegate);

    }
}
