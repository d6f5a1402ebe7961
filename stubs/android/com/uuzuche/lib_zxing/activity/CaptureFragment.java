// Stand-in for android-zxingLibrary (uuzuche): the scanning fragment. There is no camera here: the
// fragment shows a plain black view. A scan result is handed in with onScanResult(text), which calls
// the AnalyzeCallback as a decode would: onAnalyzeSuccess(null, text) for a non-empty text,
// onAnalyzeFailed() otherwise.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
        analyzeCallback = callback;
    }

    /** Hands in the text of a scanned code (null or empty: the scan failed). */
    public void onScanResult(String text) {
        if (analyzeCallback == null) return;
        if (text != null && !text.isEmpty()) analyzeCallback.onAnalyzeSuccess(null, text);
        else analyzeCallback.onAnalyzeFailed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
