/*
 * Shows the approval history of an application as a vertical list of rows, one per KnbfResultModel
 * passed in under "knbfList". The rows are styled by each entry's status code. The "status" extra
 * decides the bottom button. For 1 or 2 it offers resubmitting, for 0 it offers viewing the
 * record, and for any other value it is hidden. Pressing it fetches the stored application again
 * and opens NewKnbfActivity with it, read-only when status is 0, then closes this screen.
 */
package com.belnedex.mobile.activity.bfhz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.KnbfResultModel;
import com.belnedex.mobile.model.NewBfbzModel;
import com.belnedex.mobile.utils.WebUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_knbf_result)
public class NewKnbfResultActivity extends BaseActivity {

    @ViewInject(R.id.ll_result_root)
    private LinearLayout ll_result_root;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_re_submit)
    private TextView btn_re_submit;

    private ArrayList<KnbfResultModel> knbfResultModelArrayList=null;
    /**
     * Defaults to 0 when the intent has no "status" extra, which gives the view-only button.
     */
    private int status =0;
    @Override
    protected void init(Bundle savedInstanceState) {
        status =  getIntent().getIntExtra("status",0);
        if(2==status||1==status){
            btn_re_submit.setText("重新提交");
            btn_re_submit.setVisibility(View.VISIBLE);
        }else if(status==0){
            btn_re_submit.setText("查看困难档案信息");
            btn_re_submit.setVisibility(View.VISIBLE);
        }else{
            btn_re_submit.setVisibility(View.GONE);
        }

        tv_title.setText("流程审批");
        knbfResultModelArrayList = (ArrayList<KnbfResultModel>) getIntent().getSerializableExtra("knbfList");
        initView();
    }

    /**
     * Rows are added in list order, and the divider is hidden on the last row only. For a list of
     * three, rows 0 and 1 show a divider and row 2 does not. A null list draws nothing.
     */
    private void initView(){
        if(knbfResultModelArrayList==null){
            return ;
        }
        for(int i=0;i<knbfResultModelArrayList.size();i++){
            KnbfResultModel model = knbfResultModelArrayList.get(i);
            View view = getLayoutInflater().inflate(R.layout.knbf_result_item,null);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_result_reason = (TextView) view.findViewById(R.id.tv_result_reason);
            TextView tv_result_desc = (TextView) view.findViewById(R.id.tv_result_desc);
            TextView tv_result_title = (TextView) view.findViewById(R.id.tv_result_title);
            ImageView iv_status_icon = (ImageView) view.findViewById(R.id.iv_status_icon);
            View splitView = view.findViewById(R.id.view_split);
            if(i==knbfResultModelArrayList.size()-1){
                splitView.setVisibility(View.GONE);
            }else{
                splitView.setVisibility(View.VISIBLE);
            }

            tv_date.setText(model.getCheckDateMonthDay());
            tv_time.setText(model.getCheckDateTime());
            tv_result_title.setText(model.getStatusName());
            tv_result_desc.setText(model.getCheckFlagName());
            tv_result_reason.setText(model.getComment());
            // Statuses "5", "0" and "1" get a grey description and hide the reason; "5" uses its
            // own icon. "2" uses the failed icon, a red description and shows the comment as the
            // reason. Any other status keeps the layout's default look.
            if("5".equals(model.getStatus())){
                tv_result_desc.setTextColor(Color.parseColor("#999999"));
                iv_status_icon.setImageResource(R.mipmap.icon_apply_nor);
                tv_result_reason.setVisibility(View.GONE);
            }else if("0".equals(model.getStatus())){
                tv_result_desc.setTextColor(Color.parseColor("#999999"));
                iv_status_icon.setImageResource(R.mipmap.icon_status_nor);
                tv_result_reason.setVisibility(View.GONE);
            }else if("1".equals(model.getStatus())){
                tv_result_desc.setTextColor(Color.parseColor("#999999"));
                iv_status_icon.setImageResource(R.mipmap.icon_status_nor);
                tv_result_reason.setVisibility(View.GONE);
            }else if("2".equals(model.getStatus())){
                iv_status_icon.setImageResource(R.mipmap.icon_status_failed);
                tv_result_desc.setTextColor(Color.parseColor("#F23D17"));
                tv_result_reason.setVisibility(View.VISIBLE);
            }
            ll_result_root.addView(view);
        }
    }

    @Event(value={R.id.tv_back,R.id.btn_re_submit})
    private void click(View v){
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_re_submit:
                getData();
                break;
        }
    }


    /**
     * Uses a request without cache, so the form opens with the server's current record. The model
     * is read from data.difficultHelpAchives of the response.
     */
    public void getData(){
        showLoading("获取帮扶信息中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("srv/getStraitenedApply"));
        WebUtils.doGetNoCache(params,new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                NewBfbzModel bfbzModel = NewBfbzModel.getBfbzInfo(jsonObject.optJSONObject("data").optJSONObject("difficultHelpAchives"));
                mIntent = new Intent(mContext,NewKnbfActivity.class);
                mIntent.putExtra("bfbzModel",bfbzModel);
                // "only_read" matches NewKnbfActivity.KEY_ONLY_READ, so status 0 opens the form
                // read-only; other statuses leave the default of false.
                if(status==0){
                    mIntent.putExtra("only_read",true);
                }
                startActivity(mIntent);
                // This screen closes once the form has been started, so Back from the form does
                // not return here.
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
}
