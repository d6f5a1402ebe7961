/*
 * Embeds a zxing CaptureFragment with the custom my_camera layout and returns the decoded text to
 * the activity that started this one for a result. init builds the fragment, attaches the analyze
 * callback and swaps it into the container. A decode then finishes with RESULT_OK, while a failure
 * only shows a toast and scanning goes on.
 */
package com.belnedex.mobile.activity.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scan)
public class ScanActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;


    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("扫码");
        /**
         * 执行扫面Fragment的初始化操作
         */
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);

        // analyzeCallback is a field initializer, so it is already non-null by the time init runs
        // and can be attached before the fragment is committed.
        captureFragment.setAnalyzeCallback(analyzeCallback);

        /**
         * 替换我们的扫描控件
         */
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // 把扫码结果返回给调用方
            Intent intent = new Intent();
            // Callers read the decoded text from the "data" extra once they get RESULT_OK; the
            // bitmap is not passed on.
            intent.putExtra("data",result);
            setResult(RESULT_OK,intent);
            finish();

        }

        @Override
        public void onAnalyzeFailed() {
            showToast("扫码失败,请重试",false);
        }
    };




    @Event(value = {R.id.tv_back})
    private void onMyClick(View view) {
        if (view.getId() == R.id.tv_back) { //后退
            finish();
        }
    }
}
