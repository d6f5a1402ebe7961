/*
 * Lists the chat rooms returned by the mineRooms endpoint and opens ChatActivity for a tapped
 * room. init wires the RecyclerView to a ChatRoomAdapter backed by chatRoomModelList, then calls
 * getData(), which appends the fetched rooms to that same list. createChat asks the server for a
 * room id for a given model, resets that model's unread count, and opens ChatActivity with the
 * returned id and the preloaded messages.
 */
package com.belnedex.mobile.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.ChatActivity;
import com.belnedex.mobile.adapter.ChatRoomAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.ChatRoomModel;
import com.belnedex.mobile.model.chat.Message;
import com.belnedex.mobile.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_chat)
public class MessageChatActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_chat)
    private RecyclerView rv_chat;

    private ChatRoomAdapter chatRoomAdapter;
    /**
     * Shared by the adapter and the click handler: positions reported by the adapter index
     * straight into this list, so it must stay in the order the adapter was given.
     */
    private List<ChatRoomModel> chatRoomModelList;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("我的消息");

        chatRoomModelList = new ArrayList<>();
        rv_chat.setLayoutManager(new LinearLayoutManager(this));
        chatRoomAdapter = new ChatRoomAdapter(this, R.layout.chat_room_item, chatRoomModelList);
        chatRoomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap passes only the room id and name; unlike createChat, no message list goes
                // to ChatActivity.
                ChatRoomModel chatRoomModel = chatRoomModelList.get(position);
                mIntent = new Intent(mContext, ChatActivity.class);
                mIntent.putExtra("roomId", chatRoomModel.getId());
                mIntent.putExtra("groupName", chatRoomModel.getRoomName());
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_chat.setAdapter(chatRoomAdapter);
        getData();
    }

    public void createChat(ChatRoomModel chatRoomModel) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/activity/chatRoom/getChatRoomId"));
        // Both values become query strings through string concatenation; for example, a groupId of
        // 42 is sent as "42".
        params.addQueryStringParameter("groupId", "" + chatRoomModel.getGroupId());
        params.addQueryStringParameter("isGroupChat", "" + chatRoomModel.getChatMode());
        showLoading("发起聊天中...");
        WebUtils.doGetNoCache(params, new RequestCallBack(chatRoomModel) {
            @Override
            public void onSuccessBack(JSONObject result) {
                dismissLoading();
                // Inside the anonymous callback, getData() resolves to RequestCallBack's own
                // method, which returns the object handed to its constructor, not to this
                // activity's getData(). The cast relies on that object being a ChatRoomModel.
                ChatRoomModel chatRoomModel = (ChatRoomModel) getData();
                // The unread count is set to zero before navigating, so this room shows no unread
                // messages when the user comes back to the list.
                chatRoomModel.setMessageUnreadCount(0);
                chatRoomAdapter.notifyDataSetChanged();
                JSONObject data = result.optJSONObject("data");
                int roomId = data.optInt("room_id");
                // The room id comes from the response rather than the model, and the chats array
                // is passed along so ChatActivity starts with the existing messages.
                ArrayList<Message> messageList = Message.getMessageList(data.optJSONArray("chats"));
                mIntent = new Intent(mContext, ChatActivity.class);
                mIntent.putExtra("roomId", roomId);
                mIntent.putExtra("groupName", chatRoomModel.getRoomName());
                mIntent.putExtra("messageList", messageList);
                startActivity(mIntent);
            }

            @Override
            public void onFailBack(JSONObject result) {
                // Each failure path dismisses the loading dialog before the default handling;
                // otherwise the dialog from showLoading would stay up.
                dismissLoading();
                super.onFailBack(result);
            }

            @Override
            public void onError() {
                dismissLoading();
                super.onError();
            }
        });
    }

    @Event(value = {R.id.tv_back})
    private void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/activity/chatRoom/mineRooms"));
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                // Appends rather than replaces, and setNewData receives the same list object the
                // adapter already holds.
                chatRoomModelList.addAll(ChatRoomModel.getChatRoomList(result.optJSONArray("data")));
                chatRoomAdapter.setNewData(chatRoomModelList);
            }
        });
    }

}
