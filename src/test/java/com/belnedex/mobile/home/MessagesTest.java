/*
 * Tests the message list against the stub server: reaching it from the "my" tab, newest-first
 * order, opening a notice, deleting a row, paging and the logged-out state. The stored
 * userMessages records are reached through Home.records, so a test can seed extra messages before
 * a screen loads. Through the same records it checks what the server recorded, such as is_open or
 * a deletion. The Screens helpers switch tabs, click, follow started intents into new activities
 * and lay lists out so their view holders exist.
 */
package com.belnedex.mobile.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.my.MessageChatActivity;
import com.belnedex.mobile.activity.my.MessageDetailActivity;
import com.belnedex.mobile.activity.my.MessageListActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.my.NewMyFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Home;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Assigned in setUp and passed to Home.records to read or seed the server's stored messages.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * Scans the stored records for the given id and returns that record's key as a string, or null
     * when no record has the id; the deletion check relies on that null.
     */
    private String field(String id, String key) {
        for (JsonElement e : Home.records(server, "userMessages")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get(key).getAsString();
            }
        }
        return null;
    }

    @Test
    public void messagesAreListedNewestFirstReadAndDeleted() throws Exception {
        TestServer.logIn();
        NewMainActivity main = Screens.main(new Intent());
        // Tab 3 hosts NewMyFragment, whose view_msg entry starts the message list.
        Screens.tab(main, 3);
        Screens.click(Screens.fragment(main, NewMyFragment.class).getView().findViewById(R.id.view_msg));
        MessageListActivity list = Screens.follow(main, MessageListActivity.class);
        RecyclerView rv = list.findViewById(R.id.xrv_information);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // Rendering lays the list out so findViewHolderForAdapterPosition can return a holder;
        // without it the lookup can come back empty.
        Screens.render(list);
        View newest = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("您的会员认证已通过", ((TextView) newest.findViewById(R.id.tv_msg_content)).getText().toString());

        // a notice (operation_mode 0) opens its detail page and is read on the server
        Screens.clickRow(rv, 2);
        MessageDetailActivity detail = Screens.follow(list, MessageDetailActivity.class);
        assertEquals("积分到账提醒：健步走...", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您参加健步走获得20积分", ((TextView) detail.findViewById(R.id.tv_msg_content)).getText().toString());
        // Opening the detail marks the message read on the server, so is_open of m1 turns to "1"
        // asynchronously.
        TestServer.waitFor(() -> "1".equals(field("m1", "is_open")));

        // swiping the middle one open and tapping its delete button removes it
        ViewGroup row = (ViewGroup) rv.findViewHolderForAdapterPosition(1).itemView;
        Screens.click(((ViewGroup) row.getChildAt(2)).getChildAt(0));
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // After the delete, no stored record has the id m2.
        assertEquals(null, field("m2", "id"));
        assertEquals(4, Home.records(server, "userMessages").size());

        // the oldest, a chat notice (operation_mode -1), opens the chat room list
        Screens.render(list);
        // After the delete only three rows are left, so position 2 is now the oldest message; the
        // list is rendered again first because its items changed.
        Screens.clickRow(rv, 2);
        Screens.next(list, MessageChatActivity.class);
    }

    @Test
    public void aSecondPageIsNotAddedAgainOnReturningToTheList() throws Exception {
        JsonArray stored = Home.records(server, "userMessages");
        // Adds twelve copies of the first message with new ids and distinct create times, for 16
        // in all. The first page shows 15 of them and load-more adds the last one.
        for (int i = 10; i < 22; i++) {
            JsonObject m = stored.get(0).getAsJsonObject().deepCopy();
            m.addProperty("id", "p" + i);
            m.addProperty("create_time", "2026-11-" + i + " 09:00:00");
            stored.add(m);
        }
        TestServer.logIn();
        ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(App.getInstance(), MessageListActivity.class)).setup();
        RecyclerView rv = controller.get().findViewById(R.id.xrv_information);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 15);
        controller.get().onLoadMore();
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 16);

        controller.pause().resume(); // back from a message's page
        TestServer.settle();
        // After settle the list must hold only the reloaded first page: the second page is fetched
        // afresh and not appended again.
        assertEquals(15, rv.getAdapter().getItemCount());
    }

    @Test
    public void withoutALoginTheListOffersTheLoginScreen() throws Exception {
        // No logIn is made in this test, so the list shows its login prompt in place of the
        // refresh layout.
        MessageListActivity list = Screens.render(Robolectric.buildActivity(MessageListActivity.class,
                new Intent(App.getInstance(), MessageListActivity.class)).setup().get());
        TestServer.waitFor(() -> list.findViewById(R.id.ll_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.refresh_layout).getVisibility());
        Screens.click(list.findViewById(R.id.btn_to_login));
        Screens.next(list, LoginActivity.class);
        // The login button starts LoginActivity but leaves the list open underneath it.
        assertFalse(list.isFinishing());
    }
}
