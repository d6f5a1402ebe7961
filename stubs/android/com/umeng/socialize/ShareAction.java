// Stand-in for Umeng share: collects what is shared, but there is no share service here, so share()
// answers the listener (if any) with onError(platform, Throwable("no share service")) on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    /**
     * The activity is ignored here; Umeng uses it to open the share screen.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final UMShareListener answer = listener;
        final SHARE_MEDIA target = platform;
        if (answer == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.onError(target, new Throwable("no share service"));
            }
        });
    }
}
