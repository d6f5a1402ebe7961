/*
 * Lists transfer log entries handed in through the intent and lets each row's button open a new
 * transfer application for a result. When that application returns RESULT_OK under request code
 * 997, the logs are fetched again from member/transferLogs. The same list instance is then
 * refilled in place, so the adapter that holds it shows the new entries.
 */
package com.belnedex.mobile.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.ProcessListAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.ProcessLogModel;
import com.belnedex.mobile.utils.WebUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_process_list)
public class ProcessListActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_process)
    private RecyclerView rv_process;

    private ProcessListAdapter processListAdapter;

    /**
     * This list is shared with the adapter. It is cleared and refilled rather than replaced,
     * because the adapter keeps its own reference to this instance.
     */
    private List<ProcessLogModel> processLogModelList;
    private ReplayButtonClick replayButtonClick;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("转会申请");

        replayButtonClick=new ReplayButtonClick();
        // The caller must put a serializable list of ProcessLogModel under the key "list". The
        // adapter is built directly on that list.
        processLogModelList=(List<ProcessLogModel>)getIntent().getSerializableExtra("list");
        processListAdapter=new ProcessListAdapter(mContext,R.layout.process_list_item,processLogModelList);
        // A single listener serves the buttons on all rows.
        processListAdapter.setOnClickListener(replayButtonClick);

        rv_process.setLayoutManager(new LinearLayoutManager(ProcessListActivity.this));
        rv_process.setAdapter(processListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 997: returning from a new transfer application
        if(requestCode==997&&resultCode==RESULT_OK){
            // A cancelled application leaves the list as it was. Only an OK result starts a
            // reload.
            checkStatus();
        }
    }

    /**
     * Posts to member/transferLogs with no parameters and reads the logs array from the "data"
     * object of the reply.
     */
    private void checkStatus() {
        RequestParams params=new RequestParams(WebUtils.getRequestUrl("member/transferLogs"));
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                JSONObject data=jsonObject.optJSONObject("data");
                JSONArray logs=data.optJSONArray("logs");
                // Clearing and adding on the same instance keeps the adapter's reference valid.
                // Replacing the field would leave the adapter showing the old list.
                processLogModelList.clear();
                processLogModelList.addAll(ProcessLogModel.getProcessModelList(logs));
                processListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Event({R.id.tv_back})
    private void onMyClick(View view){
        switch (view.getId()){
            case R.id.tv_back:
                this.finish();
                break;
        }
    }

    class ReplayButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mIntent=new Intent(mContext,UnitApplyActivity.class);
            // The value 997 must match the check in onActivityResult. If only one is changed, the
            // list no longer refreshes.
            startActivityForResult(mIntent,997);
        }
    }
}
