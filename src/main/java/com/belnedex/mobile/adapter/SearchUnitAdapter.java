/*
 * Shows CommonModel items as simple rows, putting each item's getTitile() value into the unit name
 * text view and touching nothing else in the row.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CommonModel;

import java.util.List;

public class SearchUnitAdapter extends CommonAdapter<CommonModel>{

    public SearchUnitAdapter(Context context, int layoutId, List<CommonModel> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, CommonModel bean, int position) {
        holder.setText(R.id.tv_unit_name,bean.getTitile());
    }
}
