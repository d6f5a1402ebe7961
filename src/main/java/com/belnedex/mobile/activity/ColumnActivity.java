/*
 * Shows a titled screen of up to three column entries: init reads a title and a serialized list of
 * CommonModel items from the launching Intent, then initColumns copies the text and icon of each
 * item into its own fixed TextView.
 */
package com.belnedex.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.model.CommonModel;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_column)
public class ColumnActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_column1)
    private TextView tv_column1;
    @ViewInject(R.id.tv_column2)
    private TextView tv_column2;
    @ViewInject(R.id.tv_column3)
    private TextView tv_column3;

    private List<CommonModel> commonModelList = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText(getIntent().getStringExtra("title"));
        // The "columnList" extra must hold a Serializable List of CommonModel, and this cast is
        // unchecked.
        commonModelList = (List<CommonModel>) getIntent().getSerializableExtra("columnList");

        initColumns();
    }

    private void initColumns(){
        // The index picks the view: items 0, 1 and 2 fill tv_column1 to tv_column3, any later item
        // is skipped, and with fewer than three items the remaining views keep their layout
        // content.
        for (int i = 0;i<commonModelList.size();i++){
            CommonModel commonModel = commonModelList.get(i);
            if(i == 0){
                tv_column1.setText(commonModel.getTitile());
                // The resource id goes in the top slot of start, top, end, bottom, so the icon
                // sits above the text, and 0 leaves the other sides empty.
                tv_column1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,commonModel.getResId(),0,0);
            }else if(i == 1){
                tv_column2.setText(commonModel.getTitile());
                tv_column2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,commonModel.getResId(),0,0);
            }else if(i == 2){
                tv_column3.setText(commonModel.getTitile());
                tv_column3.setCompoundDrawablesRelativeWithIntrinsicBounds(0,commonModel.getResId(),0,0);
            }
        }
    }

    private void onMyClick(View v){
        if(v.getId() == R.id.tv_back){
            finish();
        }
    }
}
