/*
 * Shows one assistance application passed in as a serialized `BfbzModel` under the "bfbzModel"
 * extra. `init` fills the applicant fields, then offers a "撤回" (withdraw) action only while the
 * status is 0. It then calls `initProgress`, which turns the model's extra data (a JSON array of
 * steps) into one inflated row per step. Tapping withdraw posts the id to the server and closes
 * the screen on success.
 */
package com.belnedex.mobile.activity.bfhz;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.BfbzModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.CollapsibleTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bfhz_detail)
public class BfhzDetailActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_idnumber)
    private TextView tv_idnumber;
    @ViewInject(R.id.ctv_other)
    private CollapsibleTextView ctv_other;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    /**
     * Set once from the intent in `init`; every later method reads it without a null check, so the
     * extra must be present.
     */
    private BfbzModel bfbzModel = null;

    @Override
    protected void init(Bundle savedInstanceState) {

        tv_title.setText("个人申请");

        // `BfhzListActivity.getBfDetail` uses this key when it launches the screen.
        bfbzModel = (BfbzModel)getIntent().getSerializableExtra("bfbzModel");

        tv_name.setText("姓名:"+bfbzModel.getName());
        tv_phone.setText("电话:"+bfbzModel.getMobile());
        tv_idnumber.setText("身份证号码:"+bfbzModel.getIdcard());
        ctv_other.setText(bfbzModel.getOther());

        // Only status 0 offers withdrawal; any other status hides the button.
        if (bfbzModel.getStatus() == 0) {
            tv_right.setText("撤回");
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }

        initProgress();
    }

    /**
     * 加载进度信息
     */
    private void initProgress() {

        try {

            // Expects the text of a JSON array, each element holding "status" and "desc";
            // unparseable text is caught below, so no rows are added.
            JSONArray jsonArray = new JSONArray(bfbzModel.getExtraData());
            for (int i = 0; i < jsonArray.length(); i++) {

                View view = getLayoutInflater().inflate(R.layout.bfhz_progress_item, null);
                ImageView iv_progress_status_icon = (ImageView)view.findViewById(R.id.iv_progress_status_icon);
                TextView tv_desc = (TextView)view.findViewById(R.id.tv_desc);
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                int status = jsonObject.optInt("status");
                String desc = jsonObject.optString("desc");

                tv_desc.setText(desc);

                // Status 1 gets the gray icon, 2 the normal one and 3 the end icon; any other
                // value keeps the layout's default image.
                if (status == 1) {
                    iv_progress_status_icon.setImageResource(R.mipmap.progress_right_gray);
                } else if (status == 2) {
                    iv_progress_status_icon.setImageResource(R.mipmap.progress_right);
                } else if (status == 3) {
                    iv_progress_status_icon.setImageResource(R.mipmap.progress_end);
                }

                // The last row hides its divider so the list ends cleanly; with three steps, rows
                // 0 and 1 keep it and row 2 hides it.
                if (i == jsonArray.length() - 1) {
                    view.findViewById(R.id.view_split).setVisibility(View.GONE);
                }

                ll_content.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Event({R.id.tv_back, R.id.tv_right})
    private void click(View view) {

        switch (view.getId()) {

            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                doCallBack();
                break;
            default:
                break;
        }
    }

    /**
     * 申请撤回
     */
    private void doCallBack() {

        // The id travels as a query-string parameter even though the request is a POST.
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("srv/removeStraitened"));
        requestParams.addQueryStringParameter("id", "" + bfbzModel.getId());
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject data) {

                // Closes the detail screen on success and shows the server's "message" text.
                finish();
                showToast(data.optString("message"), false);
            }
        });
    }
}
