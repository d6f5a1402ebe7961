/*
 * Shows an About screen whose layout, views and click handler are wired by xUtils annotations.
 * init builds the title from a prefix plus the app name, and the version line from the app name
 * and the version name.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about_zdh)
public class AboutActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void init(Bundle savedInstanceState) {
        String name = getString(R.string.app_name);
        tv_title.setText("关于" + name);
        // Two spaces and a "V" separate the name from the version, so a version name of 1.2
        // displays as "<app name>  V1.2".
        tv_version.setText(name + "  V" + App.getInstance().getVersionName());
    }

    @Event({R.id.tv_back, R.id.tv_legal})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Closes the screen and returns to the one below it.
                finish();
                break;
        }
    }
}
