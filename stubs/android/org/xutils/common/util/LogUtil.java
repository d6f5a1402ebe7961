// Stand-in for xUtils3 (org.xutils): error logging through android.util.Log.
package org.xutils.common.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e("xUtils", String.valueOf(msg));
    }
}
