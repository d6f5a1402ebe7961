package com.belnedex.mobile;

import java.io.File;

/**
 * The app as tests run it: Robolectric gives no native library folder, which Fresco's loader
 * reads, so one is set before the app's own start-up runs unchanged.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // The folder is set only when absent, and before super.onCreate(), where the start-up that
        // reads it runs.
        if (getApplicationInfo().nativeLibraryDir == null) {
            File dir = new File(getCacheDir(), "lib");
            dir.mkdirs();
            getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        }
        super.onCreate();
    }
}
