/*
 * Binds each CommonModel to a checkbox row, using the model's title as the checkbox label.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.widget.CheckBox;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CommonModel;

import java.util.List;

/**
 * 类型列表
 */

public class TeamTypesAdapter extends CommonAdapter<CommonModel> {

    public TeamTypesAdapter(Context context, int layoutId, List<CommonModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommonModel commonModel, int position) {
        CheckBox cb_status = holder.getView(R.id.cb_status);
        // Only type 1 shows as checked; any other value, 0 included, unchecks the recycled
        // checkbox.
        cb_status.setChecked(commonModel.getType() == 1);
        cb_status.setText(commonModel.getTitile());
    }

}
