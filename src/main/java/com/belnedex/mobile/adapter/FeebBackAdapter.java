/*
 * Shows feedback rows with the feedback type, a status label and the content. Feedback counts as
 * still in progress when its reply is empty or the literal text "null", and as done otherwise.
 * Each state has its own label and text color.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.FeebBackModel;

import java.util.List;

/**
 * 反馈列表
 */

public class FeebBackAdapter extends CommonAdapter<FeebBackModel> {
    public FeebBackAdapter(Context context, int layoutId, List<FeebBackModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FeebBackModel commentModel, int position) {
        holder.setText(R.id.tv_type_name,commentModel.getType());
        // The "null" check catches a reply that arrived as that four-letter string rather than as
        // a real null; TextUtils.isEmpty covers both a real null and an empty string.
        if (TextUtils.isEmpty(commentModel.getReply_content()) || "null".equals(commentModel.getReply_content())){
            holder.setText(R.id.tv_status,"处理中");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#48A31A"));
        } else {
            holder.setText(R.id.tv_status,"处理完成");
            holder.setTextColor(R.id.tv_status,Color.parseColor("#FFA25F"));
        }
        holder.setText(com.gbs.sz.zdh.R.id.tv_content,commentModel.getContent());
    }
}
