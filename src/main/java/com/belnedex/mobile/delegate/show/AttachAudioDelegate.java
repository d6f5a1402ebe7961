/*
 * Binds the audio-attachment row (type 3) of the publish list. It hands the row's progress bar and
 * time labels to the hosting BaseActivity's player, shows a duration label, and routes the delete
 * and play buttons back to that activity. The activity holds the player state, and this delegate
 * only wires views to it. setPlaying and setPlayed swap the icon of the most recently bound play
 * button, so they need convert to have run first.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;

/**
 * 添加附件 音频
 */

public class AttachAudioDelegate implements ItemViewDelegate<ShowUpModel> {

    private BaseActivity publishXiuActivity;

    /**
     * Reassigned on every convert, so it always points at the play button of the last bound row.
     */
    public ImageView iv_play;

    public AttachAudioDelegate(Context context) {
        this.publishXiuActivity = (BaseActivity) context;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.show_attach_audio;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 3;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel s, int position) {

        ProgressBar progressBar = holder.getView(R.id.music_progress);
        TextView tv_current = holder.getView(R.id.tv_current);
        TextView tv_total = holder.getView(R.id.tv_total);
        ImageView iv_del = holder.getView(R.id.iv_del);
        iv_play = holder.getView(R.id.iv_play);

        //录制调取播放器
        publishXiuActivity.initPlayer(progressBar,tv_current,tv_total);

        tv_current.setText("00:00");
        // The model's thumb-up count is shown as a seconds value, padded to two digits: 7 gives
        // "00:07" and 42 gives "00:42".
        if (s.getThumpUpNum() < 10) {
            tv_total.setText("00:0"+s.getThumpUpNum() );
        } else {
            tv_total.setText("00:" + s.getThumpUpNum());
        }

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder is reset before the item leaves the list, so a new recording can
                // replace it.
                publishXiuActivity.initRecordAudio();
                publishXiuActivity.removeItem();
            }
        });

        holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishXiuActivity.playAudio();
            }
        });

    }

    public void setPlaying() {
        iv_play.setImageResource(R.mipmap.music_playing);
    }

    public void setPlayed() {
        iv_play.setImageResource(R.mipmap.music_play);
    }
}
