/*
 * Shows one submitted feedback entry and its reply, read-only, using the "title" string and the
 * Serializable "feebBackModel" passed in the launching Intent.
 */
package com.belnedex.mobile.activity.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.model.FeebBackModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feeb_back_detail)
public class FeebBackDetailActivity extends BaseActivity{

    @ViewInject(R.id.tv_type_name)
    private TextView tv_type_name;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_create_time)
    private TextView tv_create_time;
    @ViewInject(R.id.tv_replay_content)
    private TextView tv_replay_content;
    @ViewInject(R.id.tv_replay_time)
    private TextView tv_replay_time;
        @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private String title;

    private FeebBackModel feebBackModel;

    @Override
    protected void init(Bundle savedInstanceState) {
        this.title = getIntent().getStringExtra("title");
        tv_title.setText(this.title);
        // The launcher must supply "feebBackModel", because the lines below use it without a null
        // check.
        feebBackModel = (FeebBackModel) getIntent().getSerializableExtra("feebBackModel");
        // FeedBackListActivity opens this screen only when the reply content is non-empty and not
        // the text "null", so both reply fields are normally filled.
        tv_type_name.setText(feebBackModel.getType());
        tv_content.setText(this.feebBackModel.getContent());
        tv_create_time.setText(this.feebBackModel.getCreate_time());
        tv_replay_content.setText(this.feebBackModel.getReply_content());
        tv_replay_time.setText(this.feebBackModel.getReply_time());
    }

    @Event({R.id.tv_back})
    private void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }
}
