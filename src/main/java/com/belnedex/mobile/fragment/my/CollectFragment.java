/*
 * Shows the user's collected articles as a paged list of 15 per page, with pull-to-refresh and
 * load-more. onRefresh and onLoadMore adjust the inherited page counter and call getData, which
 * issues a GET to "user/collect/articles". The callback can hand back a cached response and a
 * network response, and both go through analyze. informationCacheList remembers the rows that came
 * from cache, so the later network rows replace them rather than being added after them. The list
 * reloads every time the fragment is lazily resumed.
 */
package com.belnedex.mobile.fragment.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.ListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class CollectFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.xrv_list)
    private XRecyclerView xrv_list;

    private ListAdapter listAdapter = null;
    private List<Information> informationList;
    private List<Information> informationCacheList;

    @Override
    protected void init() {
        setXrecyclerAttribute(xrv_list);

        informationList = new ArrayList<>();
        informationCacheList = new ArrayList<>();

        listAdapter = new ListAdapter(getActivity(), informationList);
        listAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is one ahead of the index in informationList, so position 1
                // opens the first article.
                Information information = (Information) informationList.get(position - 1);
                NewNewsActivity.jump(getActivity(), information.getId(), information.getTitle(), information.getDetailUrl());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_list.setAdapter(listAdapter);
        xrv_list.setLoadingListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reloads the list on each lazy resume, starting again from page 1 through the loading
        // listener.
        xrv_list.refresh();
    }

    public void getData() {
        String url = WebUtils.getRequestUrl("user/collect/articles");
        RequestParams params = new RequestParams(url);
        // pageSize has to stay equal to the 15 that analyze compares against when it decides
        // whether more pages exist.
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject result) {
                analyze(result, true);
            }

            @Override
            public void onNetWorkData(JSONObject result) {
                analyze(result, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This undoes the increment made in onLoadMore, so the next load-more asks for the
                // same page again; page 1 is never lowered to 0.
                if (page > 1) {
                    page--;
                }
                xrv_list.refreshComplete();
                xrv_list.loadMoreComplete();
                showToast(R.string.network_error, false);
            }
        });
    }

    public void analyze(JSONObject result, boolean fromCache) {
        // A null response leaves the list and the indicators as they are.
        if (result == null) return;

        if (result.optInt("code") == 200) {
            // On page 1 the old rows are dropped, so a refresh replaces the list instead of
            // appending to it.
            if (page == 1) {
                informationList.clear();
            }
            if (!fromCache) {
                // This removes the rows that the cached response added for this request, so they
                // are not shown twice. Example: page 2 cached gives 15 rows after 15 from page 1
                // (30 in all); the network reply removes those 15 and adds the fresh ones.
                informationList.removeAll(informationCacheList);
            }
            informationCacheList.clear();
            informationCacheList.addAll(Information.getInformationListAsJson(result.optJSONArray("data")));

            informationList.addAll(informationCacheList);

            // Load-more stays on only when a full page came back. For example, 9 rows means this
            // is the last page, and load-more is turned off.
            xrv_list.setLoadingMoreEnabled((informationCacheList.size() == 15));
            if (!fromCache) {
                // After network data the cache list is emptied, so a later network reply does not
                // remove rows that are now confirmed.
                informationCacheList.clear();
            }
            listAdapter.setNewData(informationList);
            xrv_list.refreshComplete();
            xrv_list.loadMoreComplete();
        } else {
            xrv_list.refreshComplete();
            xrv_list.loadMoreComplete();
            // On a non-200 code the server's message is shown and the current rows are kept.
            showToast(result.optString("message"), false);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onError moves it back if the request fails.
        page++;
        getData();
    }
}
