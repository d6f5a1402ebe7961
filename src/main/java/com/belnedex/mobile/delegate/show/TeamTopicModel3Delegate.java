/*
 * Type-3 topic row that shows the shared fields plus an audio control with a progress bar, current
 * and total time labels and a play button. Each bind makes a new PlayerUtils, stops the one left
 * on the recycled progress bar, resets the progress views and wires the player to them. The play
 * button carries its URL and player in keyed tags, so a tap toggles the right row's playback.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.utils.PlayerUtils;

public class TeamTopicModel3Delegate extends TeamTopicModelFatherDelegate {

    /**
     * These fields hold the views of the most recently bound row; each row's player resets its own
     * play button (setIv_play) when playback finishes.
     */
    ProgressBar pb;
    TextView tv_current;
    TextView tv_total;
    ImageView iv_play;

    public TeamTopicModel3Delegate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.team_topic_model_3;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 3;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel commentedMeModel, final int position) {
        // A fresh player per bind. It is kept as the progress bar's tag so the next bind of this
        // row can stop it.
        PlayerUtils playerUtils = new PlayerUtils();
        initCommonView(holder,commentedMeModel);
        pb = (ProgressBar) holder.getView(R.id.music_progress);
        // A recycled row's earlier player is released, so it stops playing into this row's views.
        Object oldPlayer = pb.getTag();
        if (oldPlayer instanceof PlayerUtils) {
            ((PlayerUtils) oldPlayer).stop();
        }
        pb.setTag(playerUtils);
        tv_current =  holder.getView(R.id.tv_current);
        tv_total =  holder.getView(R.id.tv_total);
        iv_play = holder.getView(R.id.iv_play);
        // Clears progress and times that a recycled row may still show from the previous track.
        pb.setProgress(0);
        tv_current.setText("");
        tv_total.setText("");
        iv_play.setSelected(false);
        // The first attachment is the audio URL. With none, an empty string is stored and a tap
        // shows the toast instead.
        if (commentedMeModel.getAttachment().size() > 0)
            iv_play.setTag(R.id.type_1, commentedMeModel.getAttachment().get(0));
        else
            iv_play.setTag(R.id.type_1, "");
        iv_play.setTag(R.id.type_2, playerUtils);
        playerUtils.init(pb, tv_current, tv_total);
        playerUtils.setIv_play(iv_play);
        holder.setTag(R.id.iv_play, playerUtils);
        // 播放音频
        holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player and URL are read from the tapped view's keyed tags, not from the
                // fields, which belong to the last bound row.
                PlayerUtils playerUtils = (PlayerUtils) v.getTag(R.id.type_2);
                String audioUrl = (String) v.getTag(R.id.type_1);
                if (!TextUtils.isEmpty(audioUrl)) {
                    if (playerUtils.isPlaying()) {
                        playerUtils.pause();
                    } else {
                        // Resumes when the player already holds this URL, and loads it otherwise.
                        if (audioUrl.equals(playerUtils.getUrl())) {
                            playerUtils.play();
                        } else {
                            playerUtils.playUrl(audioUrl);
                        }
                    }
                    // The selected state toggles to match play or pause, and is set back to false
                    // by the player when playback ends.
                    v.setSelected(!v.isSelected());
                } else {
                    // Uses the application instance as the Toast context.
                    Toast.makeText(App.getInstance(), "播放地址无效", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
