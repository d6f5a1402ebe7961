/*
 * Checks a real name and identity card number on the device, then posts them to
 * user/certifiedMember. On success, the user built from the response's "data" replaces the app's
 * stored user, a toast is shown and the screen closes.
 */
package com.belnedex.mobile.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sfrz)
public class SfrzActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_card_no)
    private EditText et_card_no;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("身份证认证");
    }

    @Event({R.id.tv_back,R.id.btn_post})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.btn_post:
                doCheck();
                break;
        }
    }

    public void doCheck(){
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String name=et_name.getText().toString().trim();
        String cardNo=et_card_no.getText().toString().trim();

        if(TextUtils.isEmpty(name)){
            showToast("真实姓名不能为空",false);
        }else if(TextUtils.isEmpty(cardNo)){
            showToast("身份证号不能为空",false);
        }else if(!(cardNo.length()==15||cardNo.length()==18)){
            showToast("身份证号长度有误",false);
        }else{
            RequestParams params=new RequestParams(WebUtils.getRequestUrl("user/certifiedMember"));
            params.addBodyParameter("name",name);
            params.addBodyParameter("cardNo",cardNo);

            WebUtils.doPost(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject jsonObject) {
                    // The whole stored user is replaced by the object built from "data", so later
                    // screens reading App see this new object.
                    final UserInfo userInfo = UserInfo.getUserInfo(jsonObject.optJSONObject("data"));
                    App.getInstance().setUserInfo(userInfo);

                    showToast("恭喜您认证成功",false);
                    finish();
                }
            });
        }
    }
}
