package com.belnedex.mobile.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

/**
 * Upload zone of the picture/video upload: the cloud's zone0, or, when the setting app.upload.base
 * is given (the token server of GET_UPLOAD_TOKEN_URL), the form upload at its "up" path, taken
 * as a whole URL with its own scheme.
 */
public class UploadZone extends Zone {
    private final String url;

    private UploadZone(String url) {
        this.url = url;
    }

    public static Zone get() {
        String base = System.getProperty("app.upload.base");
        // The base must end with "/" for the "up" path to form a valid URL. With no setting, the
        // cloud's zone0 is used.
        return base == null ? FixedZone.zone0 : new UploadZone(base + "up");
    }

    @Override
    public String upHost(String token, boolean useHttps, String frozenDomain) {
        // The same URL is always returned; the https flag and frozen domain are ignored.
        return url;
    }

    @Override
    public void frozenDomain(String upHostUrl) {
    }

    @Override
    public void preQuery(String token, QueryHandler complete) {
        // There is no zone lookup; the upload goes on at once.
        complete.onSuccess();
    }

    @Override
    public boolean preQuery(String token) {
        return true;
    }
}
