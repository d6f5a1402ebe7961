/*
 * Drives the meetings main screen to its second pager page, the contact book, and checks both of
 * its tabs against the test server's data. The first tab lists contacts and dials one. The second
 * shows one delegation's members and swaps them when another delegation is picked from a popup.
 * setUp starts the server and logs a meetings user in before each test, so MainActivity opens
 * signed in. Rows are read back as one joined string by names.
 */
package com.belnedex.mobile.meetings;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_zdh.sub_module.main.mail_list.ContactListFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.mail_list.MailListFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.mail_list.MissionListFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.belnedex.mobile.meetings.Zdh.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() throws Exception {
        // Only called for its effect; the returned server is not kept here.
        TestServer.get();
        TestServer.logInMeetings();
    }

    @Test
    public void contactGroupsListContactsAndDelegations() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.zdh_main_vp)).setCurrentItem(1, false);
        MailListFragment mail = Zdh.fragment(main, MailListFragment.class);
        ViewPager groups = mail.getView().findViewById(R.id.vp);
        // The inner pager gets its adapter later, so the test waits until it exists with both
        // pages before looking up their fragments.
        TestServer.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);

        ContactListFragment contacts = Zdh.fragment(mail.getChildFragmentManager(), ContactListFragment.class);
        RecyclerView rv = contacts.getView().findViewById(R.id.base_rv);
        // Three contact rows are expected once the list is laid out.
        TestServer.waitFor(() -> Zdh.laidOut(rv).getChildCount() == 3);
        assertEquals("王五|赵六|钱七|", names(rv, R.id.contact_name));
        // Child index 2 is the third contact; its phone icon must start a dial screen, not a call,
        // with that contact's number.
        click(rv.getChildAt(2).findViewById(R.id.contact_phone_img));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());

        // Page 1 of the inner pager holds the MissionListFragment looked up next.
        groups.setCurrentItem(1, false);
        MissionListFragment mission = Zdh.fragment(mail.getChildFragmentManager(), MissionListFragment.class);
        TextView name = mission.getView().findViewById(R.id.mission_name);
        RecyclerView members = mission.getView().findViewById(R.id.rv);
        TestServer.waitFor(() -> Zdh.laidOut(members).getChildCount() == 2);
        assertEquals("第一代表团", name.getText().toString());
        assertEquals("孙八|周九|", names(members, R.id.contact_name));

        // Tapping the header opens the fragment's popupWindow, whose list row 1 is the second
        // delegation.
        click(mission.getView().findViewById(R.id.top_ll));
        RecyclerView pop = Zdh.laidOut(mission.popupWindow.getContentView().findViewById(R.id.pop_rv));
        click(pop.getChildAt(1));
        // Picking it reloads the member list, which shrinks from two rows to one.
        TestServer.waitFor(() -> Zdh.laidOut(members).getChildCount() == 1);
        assertEquals("第二代表团", name.getText().toString());
        assertEquals("吴十|", names(members, R.id.contact_name));
    }

    /**
     * Joins the text of view id in each attached child, each followed by '|', so rows A, B, C give
     * "A|B|C|" and an empty list gives "". Only attached children are read, not every adapter
     * item.
     */
    private static String names(RecyclerView rv, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(((TextView) rv.getChildAt(i).findViewById(id)).getText()).append('|');
        }
        return sb.toString();
    }
}
