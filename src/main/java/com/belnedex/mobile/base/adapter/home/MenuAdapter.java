package com.belnedex.mobile.base.adapter.home;

import android.content.Context;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CommonModel;

import java.util.List;

/**
 * 首页/服务菜单: one icon with its name per entry; the row layout is given by the caller.
 */
public class MenuAdapter extends CommonAdapter<CommonModel> {

    public MenuAdapter(Context context, int layoutId, List<CommonModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommonModel commonModel, int position) {
        // The caller's layout must hold a TextView tv_name and an ImageView iv, and getResId must
        // give a drawable resource.
        holder.setText(R.id.tv_name, commonModel.getTitile())
                .setImageResource(R.id.iv, commonModel.getResId());
    }
}
