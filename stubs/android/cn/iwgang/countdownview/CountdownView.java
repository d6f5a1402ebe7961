// Stand-in for CountdownView: a TextView showing the time left as HH:mm:ss, counted down with a
// main-thread Handler; the end listener fires once when a started countdown reaches zero.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener endListener;
    private long endAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endAt - SystemClock.uptimeMillis();
            if (left <= 0) {
                running = false;
                show(0);
                if (endListener != null) endListener.onEnd(CountdownView.this);
                return;
            }
            show(left);
            // Next tick when the shown (rounded-up) second changes.
            long next = left % 1000;
            handler.postDelayed(this, next == 0 ? 1000 : next);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only TextView reads the attributes. CountdownView's own attributes, such as which units to
     * show, are ignored, so the text is always HH:mm:ss.
     */
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        show(0);
    }

    /** Counts down from millis; a value of 0 or less just shows zero and fires no end listener. */
    public void start(long millis) {
        stop();
        if (millis <= 0) {
            show(0);
            return;
        }
        endAt = SystemClock.uptimeMillis() + millis;
        running = true;
        tick.run();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /** A detached view stops ticking; attached again, it catches up with the time left. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    private void show(long millis) {
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
