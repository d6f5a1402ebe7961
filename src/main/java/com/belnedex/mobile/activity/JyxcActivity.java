/*
 * Hosts SqbdFragment, created with argument 1, in fl_content under a fixed title, and shows a
 * right-hand header button that opens FeedBackListActivity for the user's own entries.
 */
package com.belnedex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.feed.FeedBackListActivity;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.SqbdFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jyxc)
public class JyxcActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("建言献策");
        tv_right.setVisibility(View.VISIBLE);
        // The size is given in sp units, so it follows the system font scale.
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_right.setText("我的建言献策");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, SqbdFragment.getInstance(1))
                .commit();
    }

    @Event(value = {R.id.tv_back, R.id.tv_right})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // mIntent and mContext come from BaseActivity, type 1 matches the argument given
                // to the fragment in init, and the title extra carries the same text as this
                // button.
                mIntent = new Intent(mContext, FeedBackListActivity.class);
                mIntent.putExtra("type", 1);
                mIntent.putExtra("title", "我的建言献策");
                startActivity(mIntent);
                break;
        }
    }
}
