/*
 * Binds type 0 posts, which carry no attachment, using only the shared header and text views that
 * initCommonView in the parent delegate fills.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;

public class ShowModel0Delegate extends ShowModelFatherDelegate {

    public ShowModel0Delegate(Context context) {
        super(context);
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel s, int position) {
        initCommonView(holder,s);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.show_model_0;
    }

}
