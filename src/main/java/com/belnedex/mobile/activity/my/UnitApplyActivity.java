/*
 * Lets the user pick a target unit and submit a transfer request for it. The submit button starts
 * disabled and is enabled only after SearchUnitInfoActivity returns a unit for request code 996,
 * which fills the unit label and orgId. Submitting posts orgId to member/transferDept; on success
 * it shows the server message, returns RESULT_OK to the caller and closes. The failure and error
 * callbacks only dismiss the loading indicator after the base callback's own handling.
 */
package com.belnedex.mobile.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_unit_apply)
public class UnitApplyActivity extends BaseActivity {

    @ViewInject(R.id.tv_unit_name)
    private TextView tv_unit_name;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    /**
     * Set only from the request 996 result; stays 0 until a unit is chosen, and the disabled
     * button keeps doApply unreachable before then.
     */
    private int orgId;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("转会申请");
        // Re-enabled in onActivityResult once a unit has been picked.
        btn_submit.setEnabled(false);
    }

    /**
     * 事件处理
     *
     * @param view 当前view
     */
    @Event({R.id.tv_back, R.id.tv_unit_name, R.id.btn_submit})
    private void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_unit_name:
                mIntent = new Intent(mContext,SearchUnitInfoActivity.class);
                // The same request code 996 is matched in onActivityResult to read the chosen
                // unit.
                startActivityForResult(mIntent,996);
                break;
            case R.id.btn_submit:
                doApply();
                break;
        }
    }

    public void doApply(){
        // Each of the three callbacks below calls dismissLoading, so the indicator is closed
        // whatever the outcome.
        showLoading();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("member/transferDept"));
        // Body parameters are strings, so the id is concatenated: orgId 42 is sent as "42".
        params.addBodyParameter("transferDeptId",""+orgId);
        params.addBodyParameter("reason","");
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                showToast(jsonObject.optString("message"),false);
                // Tells the activity that opened this screen that the application went through.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                super.onFailBack(jsonObject);
                dismissLoading();
            }

            @Override
            public void onError() {
                super.onError();
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode == 996){
                String orgName = data.getStringExtra("orgName");
                // A result without an "id" extra falls back to 0.
                orgId = data.getIntExtra("id",0);
                tv_unit_name.setText(orgName);
                btn_submit.setEnabled(true);
            }
        }
    }
}
