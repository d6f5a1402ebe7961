/*
 * Displays one tab of search results supplied by the host SearchResultActivity, which is why
 * paging and pull-to-refresh are turned off. Once the adapter is ready, init asks the host to set
 * up data, and the host hands lists over through setListData. A tap is routed by item type: some
 * types open a list screen or a web page, type 9 switches the host's tab, and type 6 does nothing.
 */
package com.belnedex.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.search.SearchResultActivity;
import com.belnedex.mobile.adapter.SearchListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.model.SearchModel;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SearchFragment extends BaseFragment {

    @ViewInject(R.id.xrv_search)
    private XRecyclerView xrv_search;

    private int type = 0;

    private SearchListAdapter searchListAdapter = null;

    private List<SearchModel> searchModelList = null;

    private SearchResultActivity searchResultActivity = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast fails unless the host is a SearchResultActivity; both clicks and init rely on
        // it.
        searchResultActivity = (SearchResultActivity)context;
    }

    public static SearchFragment getInstance(int type) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected void init() {
        setXrecyclerAttribute(xrv_search);

        type = getArguments().getInt("type");

        searchModelList = new ArrayList<>();

        xrv_search.setLoadingMoreEnabled(false);

        xrv_search.setPullRefreshEnabled(false);

        searchListAdapter = new SearchListAdapter(getActivity(), searchModelList);

        searchListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Click positions are one ahead of list indexes, so position 1 is the first model.
                SearchModel searchModel = searchModelList.get(position - 1);

                if(searchModel.getItemType() != 6) {
                    // Type 7 opens a list screen from the item's id and title, and type 8 opens
                    // the activity link. Any type outside 6 to 9 falls through to the information
                    // detail page.
                    if(searchModel.getItemType() == 7) {
                        ListActivity.jump(mContext, "", searchModel.getId() + "", searchModel.getTitle());
                    } else if(searchModel.getItemType() == 8){
                        NewNewsActivity.jump(getActivity(), "", searchModel.getActModel().getTrainName(), searchModel.getActModel().getTrainLink());
                    } else if(searchModel.getItemType() == 9) {
                        searchResultActivity.switchTab(searchModel.getSearchType());
                    } else {
                        NewNewsActivity.jump(getActivity(), searchModel.getInformation().getId(), searchModel.getInformation().getTitle(), searchModel.getInformation().getDetailUrl());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        xrv_search.setAdapter(searchListAdapter);

        // Called last so that any setListData call made from it finds the adapter already created.
        searchResultActivity.setUpData();
    }

    public void setListData(List<SearchModel> list) {
        // The field is replaced, not filled, so clicks index into the list most recently passed
        // here.
        this.searchModelList = list;

        searchListAdapter.setNewData(searchModelList);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search;
    }
}
