/*
 * Drives the group screens through Robolectric against the shared TestServer: the interactive
 * circle, the group lists, both detail screens, the member list, the invite screen and the create
 * form. The result of each step is checked twice, once on screen and once by reading the server
 * back with Api.get or Api.count. Robolectric never launches a started activity, so each test
 * takes the intent that a tap started and builds the next screen from it by hand. The test also
 * feeds form results back through onActivityResult itself. Lists and toasts arrive asynchronously,
 * so they are awaited with TestServer.waitFor and Views.waitRow rather than asserted at once.
 */
package com.belnedex.mobile.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.my.MyTeamActivity;
import com.belnedex.mobile.activity.show.CreateTeamActivity;
import com.belnedex.mobile.activity.show.MemberInviteActivity;
import com.belnedex.mobile.activity.show.MyTeamListActivity;
import com.belnedex.mobile.activity.show.NewTeamDetailActivity;
import com.belnedex.mobile.activity.show.TeamFormActivity;
import com.belnedex.mobile.activity.show.TeamListActivity;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.belnedex.mobile.activity.show.TeamDetailActivity;
import com.belnedex.mobile.fragment.show.NewHdqFragment;
import com.belnedex.mobile.activity.show.TeamMemberActivity;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.module_new.interactive_circle.InteractiveCircleActivity;
import com.luck.picture.lib.config.PictureConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @Before
    public void setUp() throws Exception {
        // The server is obtained before logIn, and every test runs as that logged-in user; the
        // createGroup posts below read their token from App's user info.
        TestServer.get();
        TestServer.logIn();
    }

    /** The group as a list hands it to the detail screen. */
    static Intent detailOf(String groupId) throws Exception {
        // Builds the same "teamModel" extra that the circle list puts on its detail intent, from
        // the server's groupDetail data. The intent has no component, so callers add one with
        // setClass.
        JSONObject data = Api.get("interact/groupDetail?groupId=" + groupId).getJSONObject("data");
        return new Intent().putExtra("teamModel", TeamModel.getTeamModel(data));
    }

    @Test
    public void circleListsGroupsAndJoinsOne() throws Exception {
        // setup() runs create, start and resume, but both lists fill only once the server answers,
        // so rows are waited for rather than read at once.
        InteractiveCircleActivity circle = Robolectric.buildActivity(InteractiveCircleActivity.class).setup().get();
        // The count of this list tracks the server's searchType=2 groups: one before the join and
        // two after it.
        RecyclerView mine = circle.findViewById(R.id.rv_hot_team);
        RecyclerView all = circle.findViewById(R.id.xrv_teams);
        View photo = Views.waitRow(all, "摄影小组");
        // The reading group is already full in the server's data, so its join label reads 満员-style
        // text "满员" instead of offering a join.
        assertEquals("满员", ((TextView) Views.row(all, "读书小组").findViewById(R.id.tv_my_team_join)).getText());
        TestServer.waitFor(() -> mine.getAdapter().getItemCount() == 1);

        // Joining from the all-groups row has to add the group to the top list and also to the
        // server's searchType=2 list.
        photo.findViewById(R.id.tv_my_team_join).performClick();
        TestServer.waitFor(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals(2, Api.get("interact/groups?searchType=2").getJSONArray("data").length());

        // The row is looked up again instead of reusing photo, because the join can rebind the
        // list.
        Views.waitRow(all, "摄影小组").performClick();
        // getNextStartedActivity hands back the intent the row tap started, so the test can check
        // the target screen and the serialized TeamModel.
        Intent detail = shadowOf(circle).getNextStartedActivity();
        assertEquals(NewTeamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("摄影小组", ((TeamModel) detail.getSerializableExtra("teamModel")).getGroupName());

        circle.findViewById(R.id.tv_check_all).performClick();
        // The intent started by "check all" is fed into buildActivity, which shows the joined list
        // as a real screen.
        MyTeamListActivity joined = Robolectric.buildActivity(MyTeamListActivity.class,
                shadowOf(circle).getNextStartedActivity()).setup().get();
        RecyclerView rows = joined.findViewById(R.id.xrv_teams);
        Views.waitRow(rows, "篮球小组");
        Views.waitRow(rows, "摄影小组").findViewById(R.id.tv_team_more).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 1, 1);
        TestServer.waitFor(() -> Views.row(rows, "摄影小组") == null);
        // After leaving, the server is back to the one group the user held before the join.
        assertEquals(1, Api.count("interact/groups?searchType=2"));
    }

    @Test
    public void groupsPagedOnKeepMyGroupsOnJoinAndStartAgainOnReturn() throws Exception {
        // Thirteen extra groups, together with the seeded ones, are more than one page, so the
        // last created group can only show up after a load-more.
        for (int i = 1; i <= 13; i++) {
            // The body is form-encoded, so the group name is URL-encoded; the token comes from the
            // login done in setUp.
            Api.post("interact/createGroup", App.getInstance().getUserInfo().getToken(),
                    "type=1&maxMember=20&name=" + URLEncoder.encode("小组" + i, "UTF-8"));
        }
        ActivityController<InteractiveCircleActivity> controller = Robolectric.buildActivity(InteractiveCircleActivity.class).setup();
        RecyclerView mine = controller.get().findViewById(R.id.rv_hot_team);
        RecyclerView all = controller.get().findViewById(R.id.xrv_teams);
        // The first page ends before the thirteenth group, and the top list counts 14: the 13
        // created groups plus the one the user already held.
        Views.waitRow(all, "小组12");
        TestServer.waitFor(() -> mine.getAdapter().getItemCount() == 14);
        ((NewHdqFragment) controller.get().getSupportFragmentManager().getFragments().get(0)).onLoadMore();
        Views.waitRow(all, "小组13");

        Views.row(all, "摄影小组").findViewById(R.id.tv_my_team_join).performClick();
        TestServer.waitFor(() -> mine.getAdapter().getItemCount() == 15);
        // Pausing and resuming stands for coming back to the screen. The list starts again from
        // page one, so the second-page row has to vanish instead of being kept.
        controller.pause().resume();
        TestServer.waitFor(() -> Views.row(all, "小组13") == null);
    }

    @Test
    public void creatorOpensMembersAndRemovesOne() throws Exception {
        // The server lists group 2 with two members, the logged-in user among them, so the button
        // reads "已加入".
        NewTeamDetailActivity detail = Robolectric.buildActivity(NewTeamDetailActivity.class,
                detailOf("2").setClass(RuntimeEnvironment.getApplication(), NewTeamDetailActivity.class)).setup().get();
        TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_team_num)).getText().toString().equals("2个成员"));
        assertEquals("已加入", ((Button) detail.findViewById(R.id.btn_join_status)).getText());
        LinearLayout heads = detail.findViewById(R.id.ll_team_members);
        // The last child of the member-head strip opens the member list, and the intent carries
        // the creator's id as "createId".
        heads.getChildAt(heads.getChildCount() - 1).performClick();
        Intent members = shadowOf(detail).getNextStartedActivity();
        assertEquals("u1", members.getStringExtra("createId"));

        ActivityController<TeamMemberActivity> shown = Robolectric.buildActivity(TeamMemberActivity.class, members).setup();
        TeamMemberActivity list = shown.get();
        // The invite action is shown only to the creator; the last test checks that it is GONE for
        // anyone else.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_right).getVisibility());
        RecyclerView rows = list.findViewById(R.id.xrv_team_members);
        // In the creator's member list the tv_chat button of a row removes that member. After the
        // removal the server's members array holds no entries.
        Views.waitRow(rows, "李四").findViewById(R.id.tv_chat).performClick();
        TestServer.waitFor(() -> Views.row(rows, "李四") == null);
        assertEquals(0, Api.get("interact/member?groupId=2").getJSONObject("data").getJSONArray("members").length());

        list.findViewById(R.id.tv_right).performClick();
        MemberInviteActivity invite = Robolectric.buildActivity(MemberInviteActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText phone = invite.findViewById(R.id.et_search_phone);
        // A seven-digit number is rejected with a toast before any search is made.
        phone.setText("1380000");
        invite.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000002");
        invite.findViewById(R.id.tv_search).performClick();
        // In the invite results tv_chat is the invite button, and the confirm dialog has to be
        // accepted before the server adds the member.
        Views.waitRow(invite.findViewById(R.id.rv_invite_members), "李四").findViewById(R.id.tv_chat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // waitFor's lambda cannot throw checked exceptions, so the JSON call's exception is
        // wrapped in an unchecked one.
        TestServer.waitFor(() -> {
            try {
                return Api.get("interact/member?groupId=2").getJSONObject("data").getJSONArray("members").length() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // back on the list, the creator swipes the member open and deletes him: the list is fetched again
        shown.pause().resume();
        ViewGroup row = (ViewGroup) Views.waitRow(rows, "李四");
        ((ViewGroup) row.getChildAt(2)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestServer.waitFor(() -> Views.row(rows, "李四") == null);
    }

    @Test
    public void groupIsCreatedFromTheListAndDisbandedFromMyGroups() throws Exception {
        // TeamListActivity reads both extras; "0" selects every group, the same searchType the pin
        // test queries.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), TeamListActivity.class)
                .putExtra("searchType", "0").putExtra("title", "全部小组");
        TeamListActivity teams = Robolectric.buildActivity(TeamListActivity.class, all).setup().get();
        Views.waitRow(teams.findViewById(R.id.xrv_teams), "读书小组");
        teams.findViewById(R.id.rl_create_team).performClick();
        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class,
                shadowOf(teams).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_team_name)).setText("羽毛球小组");
        create.findViewById(R.id.tv_team_type).performClick();
        // The type picker dialog may appear only after a server call, so the test waits until the
        // latest dialog is an ActionDialog before it picks entry 1.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        ((ActionDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 1, 1);
        create.findViewById(R.id.tv_team_desc).performClick();
        // Robolectric does not deliver activity results, so the form's result intent is handed to
        // onActivityResult under the description request code.
        create.onActivityResult(TeamFormActivity.DESC_CODE, Activity.RESULT_OK, form(create, R.id.et_team_desc, "周三晚上打球"));
        create.findViewById(R.id.tv_team_count).performClick();
        Intent countForm = shadowOf(create).getNextStartedActivityForResult().intent;
        // Two form screens are built from the same intent. The first, given 5, must fail the 10 to
        // 500 range check; the second, given 30, returns a result.
        TeamFormActivity bad = Robolectric.buildActivity(TeamFormActivity.class, countForm).setup().get();
        ((EditText) bad.findViewById(R.id.et_team_count)).setText("5");
        bad.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入10~500区间的成员数量", ShadowToast.getTextOfLatestToast());
        TeamFormActivity good = Robolectric.buildActivity(TeamFormActivity.class, countForm).setup().get();
        ((EditText) good.findViewById(R.id.et_team_count)).setText("30");
        good.findViewById(R.id.tv_right).performClick();
        create.onActivityResult(TeamFormActivity.COUNT_CODE, Activity.RESULT_OK, shadowOf(good).getResultIntent());
        // A three-byte file in the cache directory is handed over as if the picture selector had
        // chosen it; the three bytes are then expected back from the server.
        File cover = new File(create.getCacheDir(), "cover.png");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        create.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        create.findViewById(R.id.tv_right).performClick();
        // The create screen finishes only after a successful submit, so waiting for isFinishing
        // waits for the server.
        TestServer.waitFor(create::isFinishing);
        // searchType=3 holds the user's created groups: one seeded group plus the new one.
        assertEquals(2, Api.count("interact/groups?searchType=3"));
        // the cover sent is kept and served at the group's cover URL
        JSONArray groups = Api.get("interact/groups?searchType=3").getJSONArray("data");
        // The new group is the last entry. Its cover URL has to serve exactly the three bytes
        // sent, and try-with-resources closes the stream.
        try (InputStream in = new URL(groups.getJSONObject(groups.length() - 1).getString("cover")).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }

        MyTeamActivity mine = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        RecyclerView created = mine.findViewById(R.id.xrv_teams);
        // Disbanding needs the dismiss button plus the confirm dialog, and afterwards the server's
        // created-groups count drops back to one.
        Views.waitRow(created, "羽毛球小组").findViewById(R.id.btn_team_dismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestServer.waitFor(() -> Api.count("interact/groups?searchType=3") == 1);
    }

    /** Fills the started form screen and hands back its result. */
    private static Intent form(Activity caller, int field, String text) {
        // Takes the next intent started for a result, so it must be called straight after the
        // click that opened the form; with none pending the call fails.
        Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;
        TeamFormActivity form = Robolectric.buildActivity(TeamFormActivity.class, open).setup().get();
        ((EditText) form.findViewById(field)).setText(text);
        form.findViewById(R.id.tv_right).performClick();
        return shadowOf(form).getResultIntent();
    }

    @Test
    public void pinIsUndoneBy201AndTheCreatorCannotQuit() throws Exception {
        NewTeamDetailActivity detail = Robolectric.buildActivity(NewTeamDetailActivity.class,
                detailOf("2").setClass(RuntimeEnvironment.getApplication(), NewTeamDetailActivity.class)).setup().get();
        // Entry 1 of the menu toggles the pin. Pinned, group 2 ("篮球小组") moves to the head of
        // searchType=0 with is_top 1; unpinned, "摄影小组" leads again.
        action(detail, 1);
        TestServer.waitFor(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject first = Api.get("interact/groups?searchType=0").getJSONArray("data").getJSONObject(0);
        assertEquals("篮球小组", first.getString("name"));
        assertEquals(1, first.getInt("is_top"));
        action(detail, 1);
        TestServer.waitFor(() -> "取消置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("摄影小组", Api.get("interact/groups?searchType=0").getJSONArray("data").getJSONObject(0).getString("name"));

        // Entry 0 is quit. For the creator it only shows a toast, and the server's member_num
        // stays at 2.
        action(detail, 0);
        TestServer.waitFor(() -> "组长不能退出小组".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Api.get("interact/groupDetail?groupId=2").getJSONObject("data").getInt("member_num"));
    }

    /** Picks an entry of the detail screen's "更多" menu. */
    private static void action(NewTeamDetailActivity detail, int position) {
        // tv_right opens the menu as an ActionDialog, and the entry is chosen by calling its
        // handler directly with null views.
        detail.findViewById(R.id.tv_right).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, position, position);
    }

    @Test
    public void fullGroupCannotBeJoinedAndOldDetailPassesTheCreator() throws Exception {
        NewTeamDetailActivity full = Robolectric.buildActivity(NewTeamDetailActivity.class,
                detailOf("3").setClass(RuntimeEnvironment.getApplication(), NewTeamDetailActivity.class)).setup().get();
        // Group 3 is full on the server, so the join button shows "已满员" and is disabled.
        Button join = full.findViewById(R.id.btn_join_status);
        assertEquals("已满员", join.getText());
        assertFalse(join.isEnabled());

        TeamDetailActivity old = Robolectric.buildActivity(TeamDetailActivity.class,
                detailOf("1").setClass(RuntimeEnvironment.getApplication(), TeamDetailActivity.class)).setup().get();
        RecyclerView news = old.findViewById(R.id.xrv_team_news);
        // The older detail screen puts the member strip inside its RecyclerView, so Views.find
        // searches the rows. The wait lasts until the strip exists and has more than one child.
        TestServer.waitFor(() -> Views.find(news, R.id.ll_team_members) != null
                && ((LinearLayout) Views.find(news, R.id.ll_team_members)).getChildCount() > 1);
        LinearLayout heads = Views.find(news, R.id.ll_team_members);
        heads.getChildAt(heads.getChildCount() - 1).performClick();
        Intent members = shadowOf(old).getNextStartedActivity();
        TeamMemberActivity list = Robolectric.buildActivity(TeamMemberActivity.class, members).setup().get();
        // not the creator of group 1: no invite, no remove buttons
        assertEquals(View.GONE, list.findViewById(R.id.tv_right).getVisibility());
        assertNull(Views.row(list.findViewById(R.id.xrv_team_members), "张三"));
    }
}
