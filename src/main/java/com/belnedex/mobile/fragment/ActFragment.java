/*
 * Shows a paged list of activity items fetched from a search endpoint. With type 1 the request
 * carries the signed-in user's token; with any other type it carries a keyword. Refresh and
 * load-more each adjust the inherited page counter and then call getData. The getData callback
 * feeds analyzeData first with cached JSON and then with the network response. Items taken from
 * the cache are tracked separately, so the network answer replaces them instead of duplicating
 * them. Tapping a row opens its link in NewNewsActivity, and doSearch lets the host change the
 * keyword and reload.
 */
package com.belnedex.mobile.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.ActAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.ActModel;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class ActFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.xrv_act)
    private XRecyclerView xrv_act;

    private ActAdapter actAdapter;

    /**
     * Backing list shared with the adapter. It holds network items plus any cached items not yet
     * replaced.
     */
    private List<ActModel> actModelList = null;

    /**
     * Items added by the latest cache callback, kept so the following network callback can remove
     * exactly those before appending fresh data.
     */
    private List<ActModel> actCacheModelList = null;

    private int type = 1;

    private String keyWord;

    /**
     * init reads these arguments back, so instances must come from this factory. Storing them as
     * arguments also lets them survive fragment recreation.
     */
    public static ActFragment getInstance(int type, String keyWord) {
        ActFragment actFragment = new ActFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keyWord", keyWord);
        actFragment.setArguments(bundle);
        return actFragment;
    }

    @Override
    protected void init() {
        type = getArguments().getInt("type");

        keyWord = getArguments().getString("keyWord");

        setXrecyclerAttribute(xrv_act);

        actModelList = new ArrayList<>();

        actCacheModelList = new ArrayList<>();

        actAdapter = new ActAdapter(getActivity(), R.layout.act_item, actModelList);

        actAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is one ahead of the list index, so position 1 maps to the
                // first model.
                ActModel actModel = actModelList.get(position - 1);

                NewNewsActivity.jump(mContext, "", actModel.getTrainName(), actModel.getTrainLink());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        xrv_act.setLoadingListener(this);

        xrv_act.setAdapter(actAdapter);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        // Reloads on every lazy resume; onRefresh resets page to 1 before requesting.
        xrv_act.refresh();
    }

    public void getData() {
        RequestParams requestParams = new RequestParams(Constants.SEARCH_ACT_URL);
        requestParams.addQueryStringParameter("page_num", page + "");
        requestParams.addQueryStringParameter("page_size", "15");
        requestParams.addQueryStringParameter("api_type", type + "");

        // Type 1 identifies the request by the user's token; any other type sends keyWord instead.
        if(type == 1) {
            requestParams.addQueryStringParameter("token", App.getInstance().getUserInfo().getToken());
        } else {
            requestParams.addQueryStringParameter("key_word", keyWord);
        }

        WebUtils.doGet(requestParams, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject cacheData) {
                analyzeData(cacheData, true);
            }

            @Override
            public void onNetWorkData(JSONObject jsonObject) {
                analyzeData(jsonObject, false);

                // Both indicators are stopped because the same callback serves refresh and
                // load-more. Cache data alone leaves them running until this callback or onError
                // arrives.
                xrv_act.loadMoreComplete();
                xrv_act.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error, false);
                // Undoes the increment from onLoadMore so a retry asks for the same page. Page 1
                // is never decremented.
                if(page > 1) {
                    page--;
                }
                xrv_act.loadMoreComplete();
                xrv_act.refreshComplete();
            }
        });
    }

    private void analyzeData(JSONObject jsonObject, boolean isCache) {
        if(jsonObject == null) {
            return;
        }

        int code = jsonObject.optInt("code");

        if(code == 200) {
            // Page 1 starts the list over, whether the data comes from cache or network.
            if(page == 1) {
                actModelList.clear();
            }

            if(isCache) {
                actCacheModelList.clear();

                actCacheModelList.addAll(ActModel.getActList(jsonObject.optJSONArray("data")));

                actModelList.addAll(actCacheModelList);
            } else {
                // Removal matches by ActModel equality, so the cached copies shown a moment ago
                // are dropped before the fresh page is appended. For example, on page 2, 15 shown
                // items plus 15 cached ones become 15 plus 15 from the network.
                actModelList.removeAll(actCacheModelList);

                actModelList.addAll(ActModel.getActList(jsonObject.optJSONArray("data")));

                actCacheModelList.clear();
            }

            // A full page of 15 leaves loading more on: 30 items keeps it enabled, while 27 means
            // the last page was short and disables it.
            xrv_act.setLoadingMoreEnabled(actModelList.size() % 15 == 0);

            actAdapter.setNewData(actModelList);

            // The empty view appears only for an empty first page; a later page that adds nothing
            // keeps the existing rows.
            if(actModelList.size() == 0 && page == 1) {
                setEmptyView(xrv_act, actAdapter);
            }
        } else {
            showToast(jsonObject.optString("msg"), false);
        }
    }

    public void doSearch(String keyWord) {
        // Before the view is bound, the call is ignored entirely, keyword included.
        if(xrv_act != null) {
            this.keyWord = keyWord;

            xrv_act.refresh();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_act;
    }

    @Override
    public void onRefresh() {
        page = 1;

        getData();
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request and is rolled back when the request fails.
        page++;

        getData();
    }
}
