/*
 * Lets the user search union organizations by name and pick one, which is sent back to the caller
 * as the result. A tips popup drops down under the search field shortly after the screen opens.
 * The search starts only from the right-hand title control and calls member/getDept through
 * doGetNoCache. Results refill one list that the adapter shares, and a tap on a row returns that
 * row's id and name with RESULT_OK.
 */
package com.belnedex.mobile.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.SearchUnitAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.CommonModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.easypopup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_unit_info)
public class SearchUnitInfoActivity extends BaseActivity {

    @ViewInject(R.id.rv_result)
    private RecyclerView rv_result;
    @ViewInject(R.id.et_unit_name)
    private EditText et_unit_name;

    private EasyPopup easyPopup;

    /**
     * The adapter holds this list, and click positions index into it. For that reason it is
     * refilled in place and never reassigned.
     */
    private List<CommonModel> commonModelList=new ArrayList<>();
    private SearchUnitAdapter searchUnitAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        rv_result.setLayoutManager(new LinearLayoutManager(mContext));

        searchUnitAdapter=new SearchUnitAdapter(mContext, R.layout.search_result_item, commonModelList);

        searchUnitAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Because the adapter and this list are the same object, position points to the
                // row that was tapped.
                int id=commonModelList.get(position).getId();
                String orgName=commonModelList.get(position).getTitile();

                // The caller receives an int under "id" and a String under "orgName" with
                // RESULT_OK. Calling finish right after setResult delivers them at once.
                mIntent=new Intent();
                mIntent.putExtra("id",id);
                mIntent.putExtra("orgName",orgName);
                setResult(RESULT_OK,mIntent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed, so it does nothing here.
                return false;
            }
        });

        rv_result.setAdapter(searchUnitAdapter);

        // The tips popup fills the screen width and wraps its height. Its "tv_tips_know" button
        // only dismisses it.
        easyPopup= EasyPopup.create(mContext);
        easyPopup.setContentView(R.layout.unit_apply_tips, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        easyPopup.setOnViewListener(new EasyPopup.OnViewListener() {
            @Override
            public void initViews(View view, EasyPopup popup) {
                view.findViewById(R.id.tv_tips_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        easyPopup.dismiss();
                    }
                });
            }
        });

        // Showing the popup is delayed by 100 ms through the field, so the anchor view is attached
        // and laid out first. Android cannot anchor a drop-down to a view that is not yet attached
        // to a window.
        et_unit_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                easyPopup.showAsDropDown(et_unit_name);
            }
        },100);
    }

    @Event({R.id.tv_back,R.id.tv_right})
    private void onMyClick(View view){
        switch (view.getId()){
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_right:
                doSearch();
                break;
        }
    }

    private void doSearch(){
        String deptName=et_unit_name.getText().toString();
        // The text is not trimmed, so input made only of spaces still gets sent. Only an empty
        // field shows the toast and skips the request.
        if(TextUtils.isEmpty(deptName)){
            showToast("请输入需要搜索的工会组织名称",false);
        }else{
            RequestParams params=new RequestParams(WebUtils.getRequestUrl("member/getDept"));
            params.addQueryStringParameter("deptName",deptName);
            WebUtils.doGetNoCache(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject jsonObject) {
                    // The keyboard is hidden only when the search succeeds.
                    CommonUtils.hideSoftInput(et_unit_name);
                    JSONArray dataList=jsonObject.optJSONArray("data");
                    // An empty data array clears the list, so the previous results disappear.
                    commonModelList.clear();
                    commonModelList.addAll(CommonModel.getUnitNameList(dataList));
                    searchUnitAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
