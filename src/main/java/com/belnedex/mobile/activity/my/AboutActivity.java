/*
 * Builds an about screen from the app_name string resource: the header prefixes it with a fixed
 * label, and the version line appends "V" plus the version name that App reports.
 */
package com.belnedex.mobile.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void init(Bundle savedInstanceState) {
        String app_name = getString(R.string.app_name);
        tv_title.setText("关于"+app_name);
        // For example, a version name of 2.1 yields app_name followed directly by "V2.1", with no
        // space between them.
        tv_version.setText(app_name+"V"+App.getInstance().getVersionName());
    }

    @Event(value = {R.id.tv_back, R.id.tv_call})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        }
    }
}
