/*
 * Binds process log entries into rows that show time, title and content, and styles each row by
 * its status. Statuses -1 and 1 each get their own icon, flag color and title color, with the
 * replay button hidden. Any other status shows the replay button with a third style. One shared
 * click listener, set through setOnClickListener, is attached to the replay button of every row.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ProcessLogModel;

import java.util.List;

public class ProcessListAdapter extends CommonAdapter<ProcessLogModel> {

    /**
     * Null until setOnClickListener is called. Rows bound before then get a null listener, and
     * they pick up a new listener only when they are bound again.
     */
    private View.OnClickListener onClickListener = null;

    public ProcessListAdapter(Context context, int layoutId, List<ProcessLogModel> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, ProcessLogModel bean, int position) {
        holder.setText(R.id.tv_process_time,bean.getTime());
        holder.setText(R.id.tv_process_title,bean.getTitle());
        holder.setText(R.id.tv_process_content,bean.getContent());
        Button btnReplay = holder.getView(R.id.btn_replay);
        // Every branch sets the button visibility, icon, flag background and title color, so a
        // recycled row never keeps the previous row's style.
        if(bean.getStatus() == -1){
            btnReplay.setVisibility(View.GONE);
            holder.setImageResource(R.id.iv_process_status_icon,R.mipmap.schedule_icon_yellow);
            holder.setBackgroundColor(R.id.view_flag, Color.parseColor("#F2AE48"));
            holder.setTextColor(R.id.tv_process_title,Color.parseColor("#DD8D16"));
        }else if(bean.getStatus() == 1){
            btnReplay.setVisibility(View.GONE);
            holder.setImageResource(R.id.iv_process_status_icon,R.mipmap.schedule_icon_gray);
            holder.setBackgroundColor(R.id.view_flag, Color.parseColor("#CCCCCC"));
            holder.setTextColor(R.id.tv_process_title,Color.parseColor("#999999"));
        }else{
            btnReplay.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_process_status_icon,R.mipmap.schedule_icon_red);
            holder.setBackgroundColor(R.id.view_flag, Color.parseColor("#F35959"));
            holder.setTextColor(R.id.tv_process_title,Color.parseColor("#F35959"));
        }
        // The same listener serves every row and receives no position from here. Setting it on
        // each bind replaces whatever listener the recycled button held before.
        btnReplay.setOnClickListener(onClickListener);

    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
