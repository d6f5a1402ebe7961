/*
 * Shows a paged list of matrix entries from the information/matrix endpoint, in one of two modes
 * chosen by the type argument. Type 1 shows a three-column grid with a search box whose text is
 * sent as the name filter. Type 2 hides ll_root, shows a single-column list and filters by
 * keyWord, which doSearch can replace later. onRefresh and onLoadMore set the inherited page
 * counter and call getData, whose reply goes to analyzeData to fill commonModelList, the list the
 * adapter shows. Tapping an entry opens MatrixActivity for it when checkLevel allows.
 */
package com.belnedex.mobile.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.MatrixActivity;
import com.belnedex.mobile.adapter.index.MatrixAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.CommonModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：首页碎片
 */

public class MatrixFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.xrv_matrix)
    private XRecyclerView xrv_matrix;
    @ViewInject(R.id.ll_root)
    private LinearLayout ll_root;
    private MatrixAdapter matrixAdapter;
    @ViewInject(R.id.et_search)
    private EditText et_search;

    /**
     * Used both as the requested page size and in the full-page test in analyzeData, so one change
     * keeps the two in step.
     */
    private int pageSize = 35;
    private List<CommonModel> commonModelList = null;
    /**
     * Only 1 and 2 are handled in init, and each picks its own layout manager and item layout.
     */
    private int type = 1; //1代表矩阵，2代表搜索带回来的矩阵
    private String keyWord = "";

    public static MatrixFragment getInstance(int type, String keyWord) {
        MatrixFragment prtFragment = new MatrixFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keyWord", keyWord);
        prtFragment.setArguments(bundle);
        return prtFragment;
    }

    @Override
    protected void init() {
        commonModelList = new ArrayList<>();
        type = getArguments().getInt("type");
        if (type == 1) {
            et_search.setVisibility(View.VISIBLE);
            xrv_matrix.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            matrixAdapter = new MatrixAdapter(getActivity(), R.layout.matrix_item, commonModelList);
        } else if (type == 2) {
            keyWord = getArguments().getString("keyWord");
            ll_root.setVisibility(View.GONE);
            xrv_matrix.setLayoutManager(new LinearLayoutManager(getActivity()));
            matrixAdapter = new MatrixAdapter(getActivity(), R.layout.search_martix_item, commonModelList);
        }

        matrixAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The entry opens only when checkLevel passes for the matrix section. The clicked
                // position is read one past the list index, so position 1 maps to
                // commonModelList.get(0).
                if (checkLevel("矩阵")) {
                    CommonModel commonModel = commonModelList.get(position - 1);
                    Intent intent = new Intent(mContext, MatrixActivity.class);
                    intent.putExtra("title", commonModel.getTitile());
                    intent.putExtra("matrixId", commonModel.getId() + "");
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_matrix.setAdapter(matrixAdapter);
        xrv_matrix.setLoadingListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard's search action reloads from page 1, and getData then
                // reads the box's current text as the filter. Returning false leaves the event to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onRefresh();
                }
                return false;
            }
        });
        // Refresh is requested only after the adapter and the loading listener are attached.
        xrv_matrix.refresh();
    }



    public void doSearch(String name) {
        // xrv_matrix is null until the view has been injected, so a search made before that is
        // ignored and keyWord stays unchanged.
        if (xrv_matrix != null) {
            this.keyWord=name;
            xrv_matrix.refresh();
        }
    }



    private void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("information/matrix"));
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // Type 1 takes the filter from the search box and any other type takes it from keyWord. An
        // empty filter is sent as an empty name.
        if (type == 1) {
            String name = et_search.getText().toString();
            params.addQueryStringParameter("name", !TextUtils.isEmpty(name) ? name : "");//搜索词
        } else {
            params.addQueryStringParameter("name", !TextUtils.isEmpty(keyWord) ? keyWord : "");//搜索词
        }
            WebUtils.doGetNoCache(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject jsonObject) {
                    analyzeData(jsonObject);
                    // Both indicators are stopped because this callback serves refresh and
                    // load-more alike.
                    xrv_matrix.refreshComplete();
                    xrv_matrix.loadMoreComplete();
                }

                // A network error reaches this too (RequestCallBack.onError hands it an empty reply).
                @Override
                public void onFailBack(JSONObject jsonObject) {
                    super.onFailBack(jsonObject);
                    // Steps the page back after a failed load-more so the next attempt requests
                    // the same page: a failure on page 4 returns page to 3.
                    if (page > 1) {
                        page--;
                    }
                    xrv_matrix.refreshComplete();
                    xrv_matrix.loadMoreComplete();
                }
            });

    }

    private void analyzeData(JSONObject jsonObject) {
        int code = jsonObject.optInt("code");
        if (200 == code) {
            JSONArray dataArray = jsonObject.optJSONArray("data");
            List<CommonModel> commonModels = CommonModel.getMatrixList(dataArray);
            // Page 1 replaces the list; later pages are appended to it.
            if (page == 1) {
                commonModelList.clear();
            }
            commonModelList.addAll(commonModels);
            matrixAdapter.setNewData(commonModelList);
            // Load-more stays on only when this reply filled a whole page: 35 items keep it on and
            // 12 turn it off.
            if (commonModels.size() != pageSize) {
                xrv_matrix.setLoadingMoreEnabled(false);
            } else {
                xrv_matrix.setLoadingMoreEnabled(true);
            }
        } else {
            // On any code other than 200, the list is left as it was and the server's message is
            // shown.
            showToast(jsonObject.optString("message"), false);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_matrix;
    }
}
