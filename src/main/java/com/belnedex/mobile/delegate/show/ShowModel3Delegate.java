/*
 * Binds audio posts (type 3). Each bind creates a new PlayerUtils tied to the row's progress bar,
 * time labels and play button, and stops any player left on a reused row. The audio URL and the
 * player are stored as keyed tags on the play button. The click handler reads both tags back, so
 * it acts on the row it belongs to, switching between pause, resume and a fresh load.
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

/**
 * 音频消息
 */

public class ShowModel3Delegate extends ShowModelFatherDelegate {
    /**
     * These fields are overwritten on each bind; each row's player resets its own button
     * (setIv_play) when playback finishes.
     */
    ProgressBar pb ;
    ImageView iv_play ;
    TextView tv_current;
    TextView tv_total;
    public ShowModel3Delegate(Context context) {
        super(context);

    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 3;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel s, int position) {
        PlayerUtils playerUtils = new PlayerUtils();
        initCommonView(holder,s);

         pb = (ProgressBar) holder.getView(R.id.music_progress);
         // A recycled row's earlier player is released, so it stops playing into this row's views.
         Object oldPlayer = pb.getTag();
         if (oldPlayer instanceof PlayerUtils) {
             ((PlayerUtils) oldPlayer).stop();
         }
         // The progress bar's tag is where the next bind of this view looks for this player in
         // order to stop it.
         pb.setTag(playerUtils);
         tv_current = (TextView) holder.getView(R.id.tv_current);
         tv_total = (TextView) holder.getView(R.id.tv_total);
         iv_play = (ImageView) holder.getView(R.id.iv_play);

         // The views are cleared before the new player is attached, so a reused row does not show
         // the previous audio's progress or play state.
         pb.setProgress(0);
         tv_current.setText("");
         tv_total.setText("");
         iv_play.setSelected(false);
        // With no attachment the URL tag is the empty string, which the click handler turns into a
        // toast instead of playback.
        if(s.getAttachment().size() > 0)
        iv_play.setTag(R.id.type_1,s.getAttachment().get(0));
        else
        iv_play.setTag(R.id.type_1,"");
        iv_play.setTag(R.id.type_2,playerUtils);
        playerUtils.init(pb,tv_current,tv_total);
        playerUtils.setIv_play(iv_play);
        holder.setTag(R.id.iv_play,playerUtils);

        holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerUtils playerUtils1 = (PlayerUtils) v.getTag(R.id.type_2);
                String url = (String) v.getTag(R.id.type_1);
                if(!TextUtils.isEmpty(url)) {

                    // A playing player is paused. A stopped one resumes when it already holds this
                    // URL, and otherwise loads the URL from the start.
                    if (playerUtils1.isPlaying()) {
                        playerUtils1.pause();
                    } else if (url.equals(playerUtils1.getUrl())) {
                        playerUtils1.play();
                    } else {
                        playerUtils1.playUrl(url);
                    }

                    // The selected state flips on every valid tap, following play versus pause.
                    v.setSelected(!v.isSelected());
                }else
                Toast.makeText(App.getInstance(),"播放地址无效",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.show_model_3;
    }
}
