/*
 * Type-0 topic row that binds team_topic_model_0 with only the shared fields from initCommonView,
 * and no media of its own.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;

public class TeamTopicModel0Delegate extends TeamTopicModelFatherDelegate {

    public TeamTopicModel0Delegate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.team_topic_model_0;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        // Claims items of type 0. The sibling delegates claim types 1 to 4.
        return item.getType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel commentedMeModel, final int position) {
        initCommonView(holder,commentedMeModel);
    }
}
