/*
 * Plays one audio source at a time through a MediaPlayer and, while it plays, updates an optional
 * progress bar and current/total time labels on the main thread. playUrl resets the player and
 * prepares it asynchronously. The prepared listener then fills in the duration and starts playback
 * if play was the last request. play starts a 500 ms progress loop, which pause, stop, completion
 * and a new playUrl all cancel. The prepared and playWhenPrepared flags let play and pause be
 * called before preparation ends, and after stop the player stays null until the next playUrl
 * builds a new one.
 */
package com.belnedex.mobile.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 音频播放：playUrl 加载并播放一个地址，play/pause 继续和暂停，播放时刷新进度条和
 * 当前/总时长（mm:ss），播完回调 FinishListener。stop 释放播放器，之后 mediaPlayer 为 null。
 */
public class PlayerUtils {

    public MediaPlayer mediaPlayer;

    private ProgressBar progressBar;
    private TextView currentTv;
    private TextView totalTv;
    private ImageView iv_play;
    private String url;
    /**
     * Set only by the prepared listener and cleared by playUrl and stop; while it is false, play
     * and pause leave the player alone.
     */
    private boolean prepared;
    /**
     * Holds the latest play or pause request, so onPrepared starts playback only if play or
     * playUrl came after the last pause.
     */
    private boolean playWhenPrepared;
    private FinishListener finishListener;

    /**
     * Bound to the main looper, so progress updates touch the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops itself once playback is no longer running, so it does not keep
            // reposting after completion.
            if (isPlaying()) {
                showProgress();
                handler.postDelayed(this, 500);
            }
        }
    };

    public PlayerUtils() {
        mediaPlayer = createPlayer();
    }

    public PlayerUtils(ProgressBar progressBar, TextView currentTv, TextView totalTv) {
        this();
        init(progressBar, currentTv, totalTv);
    }

    public void init(ProgressBar progressBar, TextView currentTv, TextView totalTv) {
        this.progressBar = progressBar;
        this.currentTv = currentTv;
        this.totalTv = totalTv;
    }

    /**
     * The play button is unselected when playback finishes.
     */
    public void setIv_play(ImageView iv_play) {
        this.iv_play = iv_play;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * @return 当前加载的地址，未加载过为 null
     */
    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Loads the url and starts it once prepared.
     */
    public void playUrl(String url) {
        this.url = url;
        prepared = false;
        playWhenPrepared = true;
        // Stops the progress loop of the previous source before the player is reset for the new
        // one.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer == null) {
            mediaPlayer = createPlayer();
        }
        try {
            // If reset, setDataSource or prepareAsync throws, the exception is only printed.
            // prepared then stays false, and nothing plays until another playUrl succeeds.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the loaded audio; before it is prepared this does nothing (it starts when ready).
     */
    public void play() {
        playWhenPrepared = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            // Posting starts the repeating loop through the handler rather than calling
            // showProgress once.
            handler.post(progressRunnable);
        }
    }

    public void pause() {
        handler.removeCallbacks(progressRunnable);
        playWhenPrepared = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    /**
     * Stops and releases the player.
     */
    public void stop() {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // playWhenPrepared is left as it is; the next playUrl sets it again anyway.
        prepared = false;
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (progressBar != null) {
                    // Duration and current position are both in milliseconds, so the bar's max and
                    // progress share one unit.
                    progressBar.setMax(mp.getDuration());
                }
                if (totalTv != null) {
                    totalTv.setText(formatTime(mp.getDuration()));
                }
                // play() here also posts the progress loop, which is why preparation alone is
                // enough to start updates.
                if (playWhenPrepared) {
                    play();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // prepared stays true, so a later play() calls start on the completed player,
                // which restarts it from the beginning.
                handler.removeCallbacks(progressRunnable);
                if (iv_play != null) {
                    iv_play.setSelected(false);
                }
                if (finishListener != null) {
                    finishListener.finish(mp);
                }
            }
        });
        return player;
    }

    private void showProgress() {
        int position = mediaPlayer.getCurrentPosition();
        if (progressBar != null) {
            progressBar.setProgress(position);
        }
        if (currentTv != null) {
            currentTv.setText(formatTime(position));
        }
    }

    /**
     * @param millis 毫秒
     * @return mm:ss，如 83000 为 "01:23"
     */
    private static String formatTime(int millis) {
        // Minutes are not folded into hours. For example, 3725000 ms is 3725 s, which gives
        // "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public interface FinishListener {
        void finish(MediaPlayer mp);
    }
}
