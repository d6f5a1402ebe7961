// Stand-in for Umeng share: no share service here, so there are no platform results to pass on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Results of the platforms' share screens would arrive here; none are started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
