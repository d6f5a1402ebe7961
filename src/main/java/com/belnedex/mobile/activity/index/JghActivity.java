/*
 * Shows a titled screen whose body is a ListFragment created with "200" and 1, placed in
 * fl_content. Header taps either close the screen or open ListActivity with a fixed id and title.
 */
package com.belnedex.mobile.activity.index;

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

@ContentView(R.layout.activity_jgh)
public class JghActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("巾帼汇");
        ListFragment fragment = ListFragment.Companion.getInstance("200", 1);
        // replace removes any fragment already held by fl_content before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,fragment).commit();
    }

    @Event({R.id.tv_jgjg,R.id.tv_back,2131297483,R.id.tv_jgzf})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_jgjg:
                // Each header entry opens the same ListActivity and differs only by the id and
                // title it passes.
                ListActivity.jump(this,"201","巾帼建功");
                break;
            case R.id.tv_jgzf:
                ListActivity.jump(this,"203","巾帼绽放");
                break;

        }
    }
}
