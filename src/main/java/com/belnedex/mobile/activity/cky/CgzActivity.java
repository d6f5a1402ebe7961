/*
 * Shows a title and a ListFragment built for the code "501" in the content frame. Each of three
 * buttons opens ListActivity with its own narrower code and title, and the back button closes the
 * screen.
 */
package com.belnedex.mobile.activity.cky;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.ListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cgz)
public class CgzActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;


    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("成果展");
        // Using replace rather than add keeps a single fragment in fl_content; commit schedules
        // the transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, ListFragment.Companion.getInstance("501",0)).commit();
    }

    /**
     * xUtils binds this private method as the click handler for exactly these four ids, so any
     * other view never reaches the switch.
     */
    @Event({R.id.tv_back, R.id.tv_qg, R.id.tv_sb, R.id.tv_zgzt})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_qg:
                ListActivity.jump(mContext, "50101", "成果展-全国级");
                break;
            case R.id.tv_sb:
                ListActivity.jump(mContext, "50102", "成果展-省部级");
                break;
            case R.id.tv_zgzt:
                ListActivity.jump(mContext, "50103", "成果展-中国中铁");
                break;
        }
    }
}
