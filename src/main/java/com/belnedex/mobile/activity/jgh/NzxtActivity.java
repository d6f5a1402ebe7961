/*
 * Shows a screen whose header text comes from the launching intent's "title" extra and whose body
 * is a CourseListFragment placed into fl_content; the back control closes it.
 */
package com.belnedex.mobile.activity.jgh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.exy.CourseListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_nzxt)
public class NzxtActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText(getIntent().getStringExtra("title"));
        // replace() swaps out any fragment already in fl_content, such as one restored by the
        // fragment manager, so only one list is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, CourseListFragment.getInstance("2")).commit();
    }

    @Event(value = R.id.tv_back)
    private void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

}
