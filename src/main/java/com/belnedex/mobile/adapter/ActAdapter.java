/*
 * Binds each offline activity model into one list row. The row gets a cover image loaded from the
 * model's list-image URL, text for name, time, address, join count and range, and a status button.
 * The button's label and background both come from the model, and the background is picked by
 * matching the model's color key against four fixed keys.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ActModel;

import java.util.List;

/**
 * 线下活动列表-适配器
 */

public class ActAdapter extends CommonAdapter<ActModel> {
    public ActAdapter(Context context, int layoutId, List<ActModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ActModel actModel, int position) {
        // 分别获取到未报名/报名已结束/报名结束 中的控件
        SimpleDraweeView sdv_cover = holder.getView(R.id.sdv_cover);
        // Uri.parse treats the list-image string as a URL, and the Fresco view fetches and shows
        // it.
        sdv_cover.setImageURI(Uri.parse(actModel.getListImg()));

        holder.setText(R.id.tv_train_name,actModel.getTrainName());
        holder.setText(R.id.tv_train_date,actModel.getTimeStr());
        holder.setText(R.id.tv_train_address,actModel.getAddress());
        // A people-count suffix is appended to the join count, so 12 is shown as "12人".
        holder.setText(R.id.tv_train_num,actModel.getJoinNum() + "人");
        holder.setText(R.id.tv_range,"(" + actModel.getRangeStr() + ")");
        holder.setText(R.id.btn_act_status,actModel.getBtnStr());

        // If the color key matches none of the four keys, no background is set here, and a
        // recycled row keeps the background it was last given.
        if ("btn_grey".equals(actModel.getBtnColor())){
            holder.setBackgroundRes(R.id.btn_act_status,R.drawable.btn_status_grey);
        } else if ("btn_green".equals(actModel.getBtnColor())){
            holder.setBackgroundRes(R.id.btn_act_status,R.drawable.btn_status_green);
        } else if ("btn_blue".equals(actModel.getBtnColor())){
            holder.setBackgroundRes(R.id.btn_act_status,R.drawable.btn_status_blue);
        } else if ("btn_red".equals(actModel.getBtnColor())){
            holder.setBackgroundRes(R.id.btn_act_status,R.drawable.btn_status_red);
        }
    }

}
