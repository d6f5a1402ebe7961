// Stand-in for android-zxingLibrary (uuzuche): the scan-result callback and the fragment set-up
// helper. No camera scanning here; see CaptureFragment for how a result is handed in.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public final class CodeUtils {
    static final String LAYOUT_ID = "layout_id";

    private CodeUtils() {
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    /** Records the caller's scan-screen layout id in the fragment's arguments (the stand-in does not inflate it). */
    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }
}
