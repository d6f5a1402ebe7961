/*
 * Shows a fixed check-in confirmation page whose only behaviour is closing itself.
 */
package com.belnedex.mobile.activity.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scan_success)
public class ScanSuccessActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("活动签到");


    }

    /**
     * The header back arrow and the page's back button do the same thing: the first case falls
     * through into the second and both reach finish().
     */
    @Event(value = {R.id.tv_back, R.id.btn_back})
    private void onMyClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_back: //后退
            case R.id.btn_back: //后退
                finish();
                break;
        }
    }
}
