/*
 * Lists BfbzModel records, each with a creation time, a name and a status label whose text, color
 * and leading icon depend on a numeric status code from 0 to 3.
 */
package com.belnedex.mobile.adapter.bfhz;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.BfbzModel;

import java.util.List;

public class BfhzListAdapter extends CommonAdapter<BfbzModel> {

    public BfhzListAdapter(Context context, int layoutId, List list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, BfbzModel bean, int position) {

        holder.setText(R.id.tv_create_time,bean.getCreateTime());
        TextView tvStatus = holder.getView(R.id.tv_status);
        // Codes 0 and 3 share one text color, and codes 1 and 2 share another. Only code 0 gets
        // the apply_edit icon; the other codes clear it. A status outside 0 to 3 matches no
        // branch, so the label keeps whatever text, color and icon the recycled view last showed.
        if(bean.getStatus()==0) {
            tvStatus.setText("待处理");
            tvStatus.setTextColor(Color.parseColor("#f23d16"));
            tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.apply_edit,0,0,0);
        }else if(bean.getStatus() == 1){
            tvStatus.setText("处理中");
            tvStatus.setTextColor(Color.parseColor("#999999"));
            tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
        }else  if(bean.getStatus() == 2){
            tvStatus.setText("通过");
            tvStatus.setTextColor(Color.parseColor("#999999"));
            tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
        }else  if(bean.getStatus() == 3){
            tvStatus.setText("拒绝");
            tvStatus.setTextColor(Color.parseColor("#f23d16"));
            tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
        }

        holder.setText(R.id.tv_bfhz_title,bean.getName());

    }
}
