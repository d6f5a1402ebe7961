/*
 * Shows one group's topics in a paged list, 15 per request, and opens a topic's detail screen on
 * tap. Every load goes through getTeamTopic, which onRefresh calls with page reset to 1 and
 * onLoadMore calls with page advanced. The callback replaces or appends to topicModelList, the
 * same list the adapter holds. The first load starts from init.
 */
package com.belnedex.mobile.fragment.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.TopicDetailActivity;
import com.belnedex.mobile.adapter.show.TeamNewsAdpater;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TopicModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

/**
 * 社群详情 -> 话题列表
 */
public class TeamTopicFragment extends BaseFragment implements XRecyclerView.LoadingListener {

	@ViewInject(R.id.xrv_team_news)
	private XRecyclerView xrv_team_news = null;
	private TeamNewsAdpater teamNewsAdpater = null;
	private List<TopicModel> topicModelList = null;
	private String teamId = "";

	public static TeamTopicFragment getInstance(String teamId) {

		TeamTopicFragment teamTopicFragment = new TeamTopicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", teamId);
		teamTopicFragment.setArguments(bundle);

		return teamTopicFragment;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_team_topic;
	}

	@Override
	protected void init() {

		teamId = getArguments().getString("id");
		xrv_team_news.setLoadingListener(this);
		topicModelList = new ArrayList<>();
		setXrecyclerAttribute(xrv_team_news);
		teamNewsAdpater = new TeamNewsAdpater(getActivity(), R.layout.team_news_item, topicModelList);
		teamNewsAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				mIntent = new Intent(mContext, TopicDetailActivity.class);
				// The position is one past the list index, so one is subtracted; the whole model
				// is passed as a Serializable extra.
				mIntent.putExtra("topicModel", (Serializable) topicModelList.get(position -1));
				startActivity(mIntent);
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
		xrv_team_news.setAdapter(teamNewsAdpater);
		// Starts the first load as soon as the adapter is attached.
		xrv_team_news.refresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		getTeamTopic();
	}

	@Override
	public void onLoadMore() {
		page++;
		getTeamTopic();
	}

	public void getTeamTopic() {

		RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/dynamices"));
		requestParams.addQueryStringParameter("groupId", teamId);
		requestParams.addQueryStringParameter("pageIndex", page + "");
		requestParams.addQueryStringParameter("pageSize", "15");
		WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
			@Override
			public void onSuccessBack(JSONObject resultData) {
				// Page 1 replaces the list and later pages append.
				if (page == 1) {
					topicModelList.clear();
				}
				topicModelList.addAll(TopicModel.getTopicModels(resultData.optJSONArray("data")));
				teamNewsAdpater.setNewData(topicModelList);
				// Load-more stays enabled only while the total is a whole multiple of 15: 45 items
				// keeps it on, 50 turns it off.
				xrv_team_news.setLoadingMoreEnabled(topicModelList.size() % 15 == 0);
				xrv_team_news.loadMoreComplete();
				xrv_team_news.refreshComplete();
				}

			@Override
			public void onFailBack(JSONObject resultData) {
				super.onFailBack(resultData);
				// Steps back the counter that onLoadMore advanced, so the next load-more repeats
				// the page that failed.
				if (page > 1) {
					page--;
				}
				xrv_team_news.loadMoreComplete();
				xrv_team_news.refreshComplete();
			}
		});
	}
}
