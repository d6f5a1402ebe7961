/*
 * Runs a countdown on a TextView button. start disables the button, each tick writes the remaining
 * whole seconds followed by 秒, and finishing restores the default text, re-enables the button and
 * notifies the optional listener. setView must be called before start, because start and every
 * timer callback read the view through getView.
 */
package com.belnedex.mobile.view;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

// 倒计时辅助工具
public class CountDownButtonHelper {

    private TextView view;

    private CountDownTimer countDownTimer;//定时器
    private OnFinishListener listener;//监听器

    private String defaultString = "发送验证码";

    public CountDownButtonHelper(final int countDownInSecs, final int intervalInSecs) {

        // The interval is 10 ms shorter than the whole seconds requested. With 60 and 1, the timer
        // runs 60000 ms and ticks about every 990 ms.
        countDownTimer = new CountDownTimer(countDownInSecs * 1000, intervalInSecs * 1000 - 10) {// 10ms的误差
            @Override
            public void onTick(long millisUntilFinished) {//在倒计时中回掉
                TextView tt = getView();
                // For example, 58990 ms left gives (58990 + 15) / 1000 = 59, shown as "59秒", while
                // 58980 ms gives 58.
                long time = (millisUntilFinished + 15) / 1000;//加15ms补偿计时误差后取整为秒
                tt.setText(time + "秒");
                Log.d("CountDownButtonHelper","time = " + millisUntilFinished + " text = " + time);
            }

            @Override
            public void onFinish() {//倒计时完成回掉
                // The label and enabled state are restored before the listener is called, so the
                // listener sees the button already back in its default state.
                getView().setEnabled(true);
                getView().setText(getDefaultString());

                if (listener != null) {
                    listener.countDownFinish();
                }
            }
        };
    }

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public String getDefaultString() {
        return defaultString;
    }

    public void setDefaultString(String defaultString) {
        this.defaultString = defaultString;
    }

    public void start() {
        getView().setEnabled(false);
        countDownTimer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void countDownFinish();
    }
}
