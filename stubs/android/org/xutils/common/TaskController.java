// Stand-in for xUtils3 (org.xutils): x.task(); runs posted runnables on the main thread.
package org.xutils.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Only main-thread posting exists here; xUtils also runs tasks on background threads.
 */
public final class TaskController {
    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }
}
