/*
 * Displays one message passed in as the serializable "messageModel" intent extra. The header gets
 * a shortened title, and the body gets the full title, the creation time and the HTML-rendered
 * content.
 */
package com.belnedex.mobile.activity.my;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.model.MessageModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_detail)
public class MessageDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_msg_title)
    private TextView tv_msg_title;
    @ViewInject(R.id.tv_msg_time)
    private TextView tv_msg_time;
    @ViewInject(R.id.tv_msg_content)
    private TextView tv_msg_content;

    private MessageModel messageModel;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The extra is required: init reads the model's title and content right away with no null
        // check.
        messageModel = (MessageModel) getIntent().getSerializableExtra("messageModel");
        String title = messageModel.getTitle();
        // Titles over 10 characters become their first 10 plus "...", so a 14-character title
        // shows as 13 characters; titles of 10 or fewer are shown unchanged.
        if (title.length() > 10) {
            title = title.substring(0, 10) + "...";
        }
        tv_title.setText(title);
        tv_msg_title.setText(messageModel.getTitle());
        tv_msg_time.setText(messageModel.getCreateTime());
        // Html.fromHtml turns the content's markup into styled text instead of showing raw tags.
        tv_msg_content.setText(Html.fromHtml(messageModel.getContent()));
    }

    @Event(value = {R.id.tv_back})
    private void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }
}
