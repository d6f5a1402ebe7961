/*
 * Lists the members of one group, fetched from "interact/member" by the groupId in the intent, and
 * reloads them on every onResume. Only the user whose auid matches the intent's createId sees the
 * invite button. The current user gets a swipe-to-delete menu when getData finds their auid at
 * list index 1. Tapping a member fetches a one-to-one chat room and opens the chat screen with
 * that room's id and messages. Removals, through quitTeam or the swipe menu's confirm dialog, go
 * to the server first and only then change memberLists. memberLists is the list the adapter shows.
 */
package com.belnedex.mobile.activity.show;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.TeamMemberListAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.model.chat.Message;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;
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

@ContentView(R.layout.activity_team_member)
public class TeamMemberActivity extends BaseActivity {

    @ViewInject(R.id.xrv_team_members)
    private SwipeMenuRecyclerView xrv_team_members;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    private List<UserInfo> memberLists = null;
    private TeamMemberListAdapter teamMemberListAdapter = null;
    private String groupId;
    /**
     * Must be present in the intent, because init calls equals on it without a null check.
     */
    private String createId;
    /**
     * Starts false and is set only in getData. The swipe menu creator reads it to decide whether a
     * row gets a delete item.
     */
    private boolean hasRight = false; //是否有权限删除成员

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("小组成员");
        tv_right.setText("邀请");
        tv_right.setVisibility(View.VISIBLE);
        groupId = getIntent().getStringExtra("groupId");
        createId = getIntent().getStringExtra("createId");
        if (createId.equals(App.getInstance().getUserInfo().getAuid())) {
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }
        xrv_team_members.setLayoutManager(new LinearLayoutManager(this));
        xrv_team_members.setSwipeMenuCreator(swipeMenuCreator);
        xrv_team_members.setSwipeMenuItemClickListener(mMenuItemClickListener); // 菜单点击监听。
        memberLists = new ArrayList<>();
        teamMemberListAdapter = new TeamMemberListAdapter(this, memberLists);
        teamMemberListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Unlike the group list, the click position here indexes memberLists directly,
                // with no offset.
                UserInfo userInfo = memberLists.get(position);
                createChat(userInfo);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_team_members.setAdapter(teamMemberListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    public String getCreateId() {
        return createId;
    }

    /**
     * Passes auid into the callback's constructor and reads it back with getData. Inside the
     * anonymous RequestCallBack, an unqualified getData() resolves to the callback's own method,
     * not this activity's.
     */
    public void quitTeam(String auid) {
        CommonUtils.quitTeam(groupId, auid, new RequestCallBack(auid) {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                showToast(jsonObject.optString("message"), false);
                String auid = (String) getData();
                for (UserInfo userInfo : memberLists) {
                    if (auid.equals(userInfo.getAuid())) {
                        // Stops at the first match. Removing from the list while the for-each loop
                        // keeps iterating would throw ConcurrentModificationException.
                        memberLists.remove(userInfo);
                        break;
                    }
                }
                teamMemberListAdapter.notifyDataSetChanged();
            }
        });
    }


    public void createChat(UserInfo userInfo) {


        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/activity/chatRoom/getChatRoomId"));
        params.addQueryStringParameter("auid", userInfo.getAuid());
        params.addQueryStringParameter("groupId", groupId);
        // Sends "0" for isGroupChat, which asks for a chat with one member, scoped to this
        // groupId.
        params.addQueryStringParameter("isGroupChat", "0");
        // The loading indicator is dismissed in all three callbacks, so neither a failure nor an
        // error leaves it on screen.
        showLoading("发起聊天中...");
        WebUtils.doGetNoCache(params, new RequestCallBack(userInfo) {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                UserInfo useInfo = (UserInfo) getData();
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                int roomId = jsonObject1.optInt("room_id");
                ArrayList<Message> messageArrayList = Message.getMessageList(jsonObject1.optJSONArray("chats"));
                mIntent = new Intent(mContext, ChatActivity.class);
                mIntent.putExtra("roomId", roomId);
                // Titles the chat screen with the tapped member's nickname, which the callback
                // recovers through getData.
                mIntent.putExtra("groupName", useInfo.getNickName());
                mIntent.putExtra("messageList", messageArrayList);
                startActivity(mIntent);
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                dismissLoading();
                super.onFailBack(jsonObject);
            }

            @Override
            public void onError() {
                super.onError();
                dismissLoading();
            }
        });
    }

    @Event({R.id.tv_back, R.id.tv_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right: //邀请成员
                mIntent = new Intent(mContext, MemberInviteActivity.class);
                mIntent.putExtra("groupId", groupId);
                startActivity(mIntent);
                break;
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Only member rows (view type 2, MemberItem2Delegate) get a delete menu, and only when
            // hasRight is set. Headers and the leader's row cannot be swiped.
            if (viewType == 2 && hasRight) {
                int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
                SwipeMenuItem deleteItem = new SwipeMenuItem(TeamMemberActivity.this)
                        .setBackground(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_action_delete)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
            }
        }
    };


    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Takes the adapter position directly as the index into memberLists, as the row tap
            // listener does.
            final UserInfo userInfo = memberLists.get(adapterPosition);
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // The chosen member is attached to the dialog with setData and read back from the
                // dialog in onClick. The confirm action therefore uses the row that was swiped.
                CommonUtils.getConfirmDialog(TeamMemberActivity.this, "提示", "是否确认删除", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        UserInfo userInfo1 = (UserInfo) sweetAlertDialog.getData();
                        CommonUtils.quitTeam(groupId, userInfo1.getAuid(), new RequestCallBack() {
                            @Override
                            public void onSuccessBack(JSONObject jsonObject) {
                                // Qualified with TeamMemberActivity.this, because a plain
                                // getData() here would call the RequestCallBack's getData.
                                // Refetching the whole list replaces local removal.
                                TeamMemberActivity.this.getData();
                                showToast(jsonObject.optString("message"), false);
                            }
                        });
                    }
                }).setData(userInfo).show();
            }
        }
    };


    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/member"));
        params.addQueryStringParameter("groupId", groupId);
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // Clears and refills the same list instance the adapter holds, so setNewData then
                // shows the fresh members.
                memberLists.clear();
                JSONObject jsonArray = jsonObject.optJSONObject("data");
                memberLists.addAll(UserInfo.getTeamMemberList(jsonArray));
                // Grants delete rights only when the list has more than two entries and the
                // current user's auid matches the entry at index 1. With exactly two entries the
                // check is skipped, and hasRight keeps its earlier value.
                if (memberLists.size() > 2) {
                    if (App.getInstance().getUserInfo() != null && App.getInstance().getUserInfo().getAuid().equals(memberLists.get(1).getAuid())) {
                        hasRight = true;
                    }
                }
                teamMemberListAdapter.setNewData(memberLists);
            }
        });
    }
}
