/*
 * Shows the union the signed-in member belongs to, read from the app's stored user info. Its
 * button opens the union application screen and closes this one.
 */
package com.belnedex.mobile.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.model.MemberInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_unit)
public class MyUnitActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_my_unit)
    private TextView tv_my_unit;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("所属工会");

        // getUserInfo() is used without a null check, so a user must be stored before this screen
        // opens. Only the member info may be missing, and then the label keeps its layout text.
        MemberInfo memberInfo= App.getInstance().getUserInfo().getMemberInfo();
        if(memberInfo!=null){
            String unitName=memberInfo.getUnionName();
            tv_my_unit.setText(unitName);
        }
    }

    @Event({R.id.tv_back,R.id.btn_submit})
    private void onMyClick(View view){
        switch (view.getId()){
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.btn_submit:
                mIntent=new Intent(mContext, UnitApplyActivity.class);
                startActivity(mIntent);
                // This screen finishes after starting the application screen, so going back from
                // there skips past it.
                finish();
                break;
        }
    }
}
