/*
 * Shows a ListFragment for the category and optional matrix named in the Intent, under a shortened
 * title, and the static jump overloads build that Intent from a Context.
 */
package com.belnedex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.ListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_list)
public class ListActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private String categoryId;
    private String matrixId;

    @Override
    protected void init(Bundle savedInstanceState) {
        categoryId = getIntent().getStringExtra("categoryId");
        matrixId = getIntent().getStringExtra("matrixId");

        String title = getIntent().getStringExtra("title");
        // A missing title becomes empty, and a title longer than 12 characters is cut to its first
        // 12 plus "...", so a 20-character title shows as 15 characters.
        if(TextUtils.isEmpty(title))title = "";
        if(title.length() > 12)title = title.substring(0,12)+"...";
        tv_title.setText(title);

        // When matrixId is absent, as with the three-argument jump, the fragment receives an empty
        // string instead of null.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, ListFragment.Companion.getInstance(categoryId,TextUtils.isEmpty(matrixId)?"":matrixId))
                .commit();
    }

    /**
     * This overload leaves matrixId out of the Intent, so init reads it as null.
     */
    public static void jump(Context context,String categoryId,String title){
        Intent intent = new Intent(context,ListActivity.class);
        intent.putExtra("categoryId",categoryId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
    public static void jump(Context context,String categoryId,String matrixId,String title){
        Intent intent = new Intent(context,ListActivity.class);
        intent.putExtra("categoryId",categoryId);
        intent.putExtra("matrixId",matrixId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Event(value = {R.id.tv_back})
    private void click(View v){
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
