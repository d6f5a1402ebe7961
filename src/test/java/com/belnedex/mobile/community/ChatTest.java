/*
 * These Robolectric tests run the group chat screens against the StubServer that TestServer
 * returns. setUp logs in the default user, plus a second account whose token lets otherSays post
 * into room 301 straight through Api. The screen picks up new messages through delayed main-looper
 * work, which poll lets run, and shown counts the matching text rows in the chat adapter. The
 * tests check that sending and receiving work, that a refused send does not repeat earlier
 * messages, and that a refresh or a pause and resume leaves exactly one polling chain.
 */
package com.belnedex.mobile.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.my.MessageChatActivity;
import com.belnedex.mobile.activity.show.ChatActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.model.chat.Message;
import com.belnedex.mobile.model.chat.MsgType;
import com.belnedex.mobile.model.chat.TextMsgBody;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private String otherToken;

    @Before
    public void setUp() throws Exception {
        StubServer server = TestServer.get();
        TestServer.logIn();
        // The second account's token is read from the JSON that server.logIn returns, so otherSays
        // posts as a different user from the one the screen is logged in as.
        otherToken = new JSONObject(server.logIn("api", "13800000002")).getString("token");
    }

    /** How many shown messages carry the text. */
    private static int shown(ChatActivity chat, String text) {
        RecyclerView rv = chat.findViewById(R.id.rv_chat_list);
        int n = 0;
        // This counts matches instead of checking that one exists, so a message added to the
        // adapter twice gives 2 and fails the "== 1" checks. Non-text messages are skipped before
        // their body is cast to TextMsgBody.
        for (Object o : ((MultiItemTypeAdapter<?>) rv.getAdapter()).getDatas()) {
            Message m = (Message) o;
            if (m.getMsgType() == MsgType.TEXT && text.equals(((TextMsgBody) m.getBody()).getMessage())) {
                n++;
            }
        }
        return n;
    }

    private void otherSays(String text) throws Exception {
        // The text is URL-encoded as UTF-8 so Chinese content survives the form body; type=0 is
        // the type the tests use for plain text.
        Api.post("interact/activity/chatRoom/chat", otherToken, "roomId=301&type=0&content=" + URLEncoder.encode(text, "UTF-8"));
    }

    private static void poll() {
        // This runs every main-looper task due within the next 3 seconds of fake time, which gives
        // the screen's delayed fetch a chance to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void myRoomsOpenAChatThatSendsAndReceives() throws Exception {
        MessageChatActivity rooms = Robolectric.buildActivity(MessageChatActivity.class).setup().get();
        RecyclerView list = rooms.findViewById(R.id.rv_chat);
        Views.waitRow(list, "李四");
        // The rooms list is waited on until another row has loaded, then the group row is tapped;
        // its started intent must carry roomId 301.
        Views.waitRow(list, "篮球小组").performClick();
        Intent open = shadowOf(rooms).getNextStartedActivity();
        assertEquals(301, open.getIntExtra("roomId", 0));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        poll();
        // The seeded room holds each of these two messages once, so a count of 1 also shows that
        // the first load did not add duplicates.
        TestServer.waitFor(() -> shown(chat, "大家好") == 1 && shown(chat, "你好") == 1);

        ((EditText) chat.findViewById(R.id.et_content)).setText("今晚训练");
        chat.findViewById(R.id.btn_send).performClick();
        // The server count goes from the 2 seeded messages to 3, and the typed text is the entry
        // at index 2.
        TestServer.waitFor(() -> Api.count("interact/activity/chatRoom/roomChat?roomId=301") == 3);
        JSONArray all = Api.get("interact/activity/chatRoom/roomChat?roomId=301").getJSONArray("data");
        assertEquals("今晚训练", all.getJSONObject(2).getString("content"));

        otherSays("收到");
        poll();
        TestServer.waitFor(() -> shown(chat, "收到") == 1);
        // The poll that delivered the other user's reply must not add the user's own sent message
        // a second time.
        assertEquals(1, shown(chat, "今晚训练"));

        File png = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4x4 PNG is written so that decoding and uploading the picked image has valid
            // image data to read.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.ivAdd).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 1, 1);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The count of 5 is the 3 messages so far, plus the reply, plus the picture, so the
        // picture is at index 4 with type 1 and a non-empty attachment.
        TestServer.waitFor(() -> Api.count("interact/activity/chatRoom/roomChat?roomId=301") == 5);
        JSONObject picture = Api.get("interact/activity/chatRoom/roomChat?roomId=301").getJSONArray("data").getJSONObject(4);
        assertEquals(1, picture.getInt("type"));
        assertTrue(picture.getString("attachment").length() > 0);
    }

    @Test
    public void aFailedSendDoesNotBringTheLastMessagesAgain() throws Exception {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("roomId", 301);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        poll();
        TestServer.waitFor(() -> shown(chat, "你好") == 1);
        chat.findViewById(R.id.btn_send).performClick(); // nothing typed: the server refuses it
        TestServer.waitFor(() -> "消息不能为空".equals(ShadowToast.getTextOfLatestToast()));

        otherSays("收到");
        poll();
        TestServer.waitFor(() -> shown(chat, "收到") == 1);
        // After the refused send and the next poll, the seeded message still appears once, so a
        // failure must not re-add the last messages.
        assertEquals(1, shown(chat, "你好"));
    }

    @Test
    public void pollingStaysOneChainAfterPullToRefreshAndComesBackAfterPause() throws Exception {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("roomId", 301).putExtra("groupName", "篮球小组");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = controller.get();
        poll();
        TestServer.waitFor(() -> shown(chat, "你好") == 1);

        chat.onRefresh();
        // onRefresh is called directly, and the test waits until the swipe layout stops refreshing
        // before the other user speaks.
        TestServer.waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) chat.findViewById(R.id.swipe_chat)).isRefreshing());
        otherSays("第一条");
        poll();
        TestServer.waitFor(() -> shown(chat, "第一条") >= 1);
        poll();
        // A second poll and a settle come before the count, so a second polling chain started by
        // the refresh would have had time to add the message again and turn 1 into 2.
        TestServer.settle();
        assertEquals(1, shown(chat, "第一条"));

        // Polling must start again after resume, or the second message would never show.
        controller.pause().resume();
        otherSays("第二条");
        poll();
        TestServer.waitFor(() -> shown(chat, "第二条") == 1);
    }
}
