/*
 * Shows a paged list of messages, 15 per page, with pull-to-refresh, load-more, swipe-to-delete
 * and tap-to-open. The page field drives every request: refresh and onResume reset it to 1,
 * onLoadMore increments it, and getData sends it as pageIndex. Responses flow through analyzeData,
 * which can get cached data and then network data for the same request and keeps the two from
 * duplicating. A response code of 100 swaps the list for a login prompt.
 */
package com.belnedex.mobile.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.adapter.MessageListAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.MessageModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.swiperecyclerview.SwipeMenu;
import com.belnedex.mobile.view.swiperecyclerview.SwipeMenuBridge;
import com.belnedex.mobile.view.swiperecyclerview.SwipeMenuCreator;
import com.belnedex.mobile.view.swiperecyclerview.SwipeMenuItem;
import com.belnedex.mobile.view.swiperecyclerview.SwipeMenuItemClickListener;
import com.belnedex.mobile.view.swiperecyclerview.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_infomation)
public class MessageListActivity extends BaseActivity implements SwipeMenuRecyclerView.LoadMoreListener {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.xrv_information)
    SwipeMenuRecyclerView xrv_information;
    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout mRefreshLayout;
    @ViewInject(R.id.ll_login)
    private LinearLayout ll_login;

    //Data
    private List<MessageModel> messageModelList = null;
    /**
     * Holds the rows that came from cached data, so analyzeData can take exactly those rows back
     * out of messageModelList once the network response arrives.
     */
    private List<MessageModel> messageCacheModelList = null;
    private MessageListAdapter messageListAdapter = null;
    /**
     * Set by the swipe-menu click and read later in delMessage's success callback, which removes
     * whatever row this field holds when the response arrives.
     */
    private MessageModel messageModel;
    /**
     * 刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            getData();
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each row gets a single right-side delete item, as wide as the dp_70 dimension and
            // filling the row's height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(MessageListActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.mipmap.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            // adapterPosition indexes messageModelList directly, so it must match the list the
            // adapter is showing.
            messageModel = messageModelList.get(adapterPosition);
            // -1: menu on the right side
            if (direction == -1) {
                delMessage(messageModel.getId() + "");
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("我的消息");
        messageModelList = new ArrayList<>();
        messageCacheModelList = new ArrayList<>();
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        xrv_information.setLayoutManager(new LinearLayoutManager(this));
        xrv_information.setSwipeMenuCreator(swipeMenuCreator);
        xrv_information.setSwipeMenuItemClickListener(mMenuItemClickListener);
        messageListAdapter = new MessageListAdapter(this, R.layout.message_item, messageModelList);
        messageListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MessageModel messageModel = messageModelList.get(position);
                // Dispatches on operation mode: 0 opens the detail screen with the whole model, 1
                // and 2 go to NewNewsActivity.jump, 5 goes to jumpCourse, and -1 opens the chat
                // list. Any other mode opens nothing but still reaches the read handling below.
                if (messageModel.getOperationMode() == 0) {
                    mIntent = new Intent(mContext, MessageDetailActivity.class);
                    mIntent.putExtra("messageModel", messageModel);
                    startActivity(mIntent);
                } else if (messageModel.getOperationMode() == 1 || messageModel.getOperationMode() == 2) {
                    NewNewsActivity.jump(mContext, messageModel.getOperationId(), messageModel.getTitle(), messageModel.getJumpUrl());
                } else if (messageModel.getOperationMode() == 5) {//课程
                    NewNewsActivity.jumpCourse(mContext, messageModel.getOperationId(), messageModel.getTitle(), messageModel.getJumpUrl(), "1");
                } else if (messageModel.getOperationMode() == -1) {//聊天
                    mIntent = new Intent(mContext, MessageChatActivity.class);
                    startActivity(mIntent);
                }

                // For every mode, the message is reported read to the server and set to isOpen 1
                // locally at once, without waiting for the response, and the adapter is then
                // refreshed.
                readMessage(messageModel.getId() + "");
                messageModel.setIsOpen(1);
                messageListAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_information.useDefaultLoadMore();
        // The activity itself is the load-more listener, so reaching the end of the list calls
        // onLoadMore.
        xrv_information.setLoadMoreListener(this);
        xrv_information.setAdapter(messageListAdapter);
    }

    @Event(value = {R.id.tv_back})
    private void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, restarting the list from page 1.
        page = 1;
        getData();
    }

    public void readMessage(String messageId) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/readMessage"));
        params.addBodyParameter("messageId", messageId);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {

            }
        });
    }

    public void delMessage(String messageId) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/delMessage"));
        params.addBodyParameter("messageId", messageId);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                // The row is removed only after a successful response, and the toast shows the
                // server's message text.
                showToast(result.optString("message"), false);
                messageModelList.remove(messageModel);
                messageListAdapter.notifyDataSetChanged();
            }
        });
    }

    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/messages"));
        // pageSize is fixed at 15, the same number analyzeData uses to decide whether more pages
        // may exist.
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject result) {
                // The callback separates cached data from network data; the flag tells analyzeData
                // which one it is handling.
                analyzeData(result, true);
            }

            @Override
            public void onNetWorkData(JSONObject result) {
                analyzeData(result, false);
                // Only the network and error paths stop the refresh spinner, so after cached data
                // arrives it keeps spinning until the network answer comes.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error, false);
                mRefreshLayout.setRefreshing(false);
                xrv_information.loadMoreFinish(false, false);
            }
        });
    }

    private void analyzeData(JSONObject result, boolean isCache) {
        // A null result clears only the cache list; rows already shown in messageModelList stay.
        if (result == null) {
            if (isCache) {
                messageCacheModelList.clear();
            }
            return;
        }
        if (result.optInt("code") == 200) {
            ll_login.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            // Page 1 starts a fresh list, so a refresh or resume replaces the rows instead of
            // appending to them.
            if (page == 1) {
                messageModelList.clear();
            }
            // Example on page 2: the list holds 15 rows, and cached rows C1 and C2 are appended to
            // make 17. The network data then removes C1 and C2 and appends 15 new rows, leaving 30
            // and an empty cache list. Without removeAll, the cached rows would appear alongside
            // the fresh ones.
            if (isCache) {
                messageCacheModelList.clear();
                messageCacheModelList.addAll(MessageModel.getMessageList(result.optJSONArray("data")));
                messageModelList.addAll(messageCacheModelList);
            } else {
                messageModelList.removeAll(messageCacheModelList);
                messageModelList.addAll(MessageModel.getMessageList(result.optJSONArray("data")));
                messageCacheModelList.clear();
            }
            messageListAdapter.setNewData(messageModelList);
            // The second argument is true only when the total is a multiple of 15: 30 rows after
            // two full pages passes true, 37 passes false, and an empty list also passes true.
            xrv_information.loadMoreFinish(false, messageModelList.size() % 15 == 0);
        } else if (result.optInt("code") == 100) {
            ll_login.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            // Any other code only shows the server's message and leaves the list as it was.
            showToast(result.optString("message"), false);
        }
    }

    @Event(value = {R.id.tv_back, R.id.btn_to_login})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.btn_to_login) {
            mIntent = new Intent(mContext, LoginActivity.class);
            startActivity(mIntent);
        }
    }

    @Override
    public void onLoadMore() {
        // Once page is above 1, analyzeData appends the new rows instead of clearing the list.
        page++;
        getData();
    }
}
