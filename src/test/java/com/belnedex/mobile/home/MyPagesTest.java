/*
 * Robolectric tests for the My tab and its pages: the profile header, editing the profile,
 * changing the password and changing the phone number. Each test works against the stub server,
 * and u1 is the first seed user's live record, so a test can set a field before a screen loads and
 * read back what a save wrote. Screens open either by following intents with Screens.follow or,
 * for settings, by building SettingActivity directly. Asynchronous results are awaited with
 * TestServer.waitFor and checked both on App's stored user and on u1.
 */
package com.belnedex.mobile.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.my.SettingActivity;
import com.belnedex.mobile.activity.my.UserInfoActivity;
import com.belnedex.mobile.activity.show.TeamFormActivity;
import com.belnedex.mobile.activity.user.UpdatePwdActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.my.NewMyFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Home;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {
    private StubServer server;
    /**
     * The server's own JSON object for the first seed user, not a copy: writes the app makes show
     * up here.
     */
    private JsonObject u1;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        u1 = Home.records(server, "users").get(0).getAsJsonObject();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    /**
     * Opens the settings screen directly with an explicit intent, skipping the My tab, and lays it
     * out.
     */
    private SettingActivity settings() {
        return Screens.render(Robolectric.buildActivity(SettingActivity.class,
                new Intent(App.getInstance(), SettingActivity.class)).setup().get());
    }

    @Test
    public void myTabShowsTheUserWithPointsAndUnreadCountFromTheServer() throws Exception {
        TestServer.logIn();
        // Set after login, so the screen can show 150 only if it refreshes the user from the
        // server.
        u1.addProperty("integral", 150);
        NewMainActivity main = Screens.main(new Intent());
        Screens.tab(main, 3);
        View my = Screens.fragment(main, NewMyFragment.class).getView();
        // Waits until both the points and the unread count have arrived, since either can land
        // first.
        TestServer.waitFor(() -> text(my, R.id.tv_integral_count).equals("150分") && text(my, R.id.tv_msg_count).equals("2个"));
        assertEquals(150, App.getInstance().getUserInfo().getIntegral());
        // The account is shown with its middle four digits masked.
        assertEquals("138****0001", text(my, R.id.tv_my_phone));
        assertEquals("认证会员", text(my, R.id.tv_vip_level));
        assertEquals(View.GONE, my.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void profileWithANewNicknameAndAvatarIsSavedToTheServer() throws Exception {
        TestServer.logIn();
        NewMainActivity main = Screens.main(new Intent());
        Screens.tab(main, 3);
        Screens.click(Screens.fragment(main, NewMyFragment.class).getView().findViewById(R.id.iv_head));
        UserInfoActivity info = Screens.follow(main, UserInfoActivity.class);

        Screens.click(info.findViewById(R.id.rl_nickname));
        Intent form = Screens.next(info, TeamFormActivity.class);
        // The nickname form is opened with type 3 and the current nickname as its data.
        assertEquals(3, form.getIntExtra("type", 0));
        assertEquals("张三", form.getStringExtra("data"));
        // Returning an empty nickname and saving gives a toast; a valid nickname is returned next.
        shadowOf(info).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("data", ""));
        Screens.click(info.findViewById(R.id.tv_right));
        assertEquals("昵称不能为空", Screens.toast());
        shadowOf(info).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("data", "小张"));

        Screens.click(info.findViewById(R.id.rl_sex)); // a verified member's sex is locked
        assertEquals("身份已认证性别无法修改", Screens.toast());

        // Writes a real 8x8 PNG to the cache dir so that the picker result points at a file the
        // screen can read and upload.
        File picture = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Item index 1 is the pick-from-album action, which starts a picker whose result is
        // supplied below.
        info.onActionItemClick(null, null, 1); // "从手机相册选择"
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Screens.click(info.findViewById(R.id.tv_right));
        TestServer.waitFor(() -> "小张".equals(App.getInstance().getUserInfo().getNickName()));
        assertEquals("小张", u1.get("nickname").getAsString());
        // The upload stores the avatar under the server's avatar upload path, and the stored user
        // takes the same URL.
        assertTrue(u1.get("avatar").getAsString().startsWith(server.baseUrl() + "upload/files/avatar/"));
        assertEquals(u1.get("avatar").getAsString(), App.getInstance().getUserInfo().getAvatar());
    }

    @Test
    public void passwordIsChangedWithAnSmsCodeOnceBothEntriesMatch() throws Exception {
        TestServer.logIn();
        SettingActivity settings = settings();
        Screens.click(settings.findViewById(R.id.ll_update_pwd));
        UpdatePwdActivity pwd = Screens.follow(settings, UpdatePwdActivity.class);
        View root = pwd.getWindow().getDecorView();
        // The phone field is prefilled with the signed-in account.
        assertEquals("13800000001", text(root, R.id.et_phone));
        Screens.click(pwd.findViewById(R.id.tv_send_code));
        TestServer.waitFor(() -> "验证码已发送".equals(Screens.toast()));

        // server.smsCode returns the code the server issued for that number.
        type(root, R.id.et_phone_code, server.smsCode("13800000001"));
        type(root, R.id.et_new_pwd, "abc123");
        // A confirmation that differs is rejected on the screen before any request.
        type(root, R.id.et_new_pwd_confirm, "abc124");
        Screens.click(pwd.findViewById(R.id.btn_next_step));
        assertEquals("两次输入的密码不匹配", Screens.toast());

        type(root, R.id.et_new_pwd_confirm, "abc123");
        Screens.click(pwd.findViewById(R.id.btn_next_step));
        TestServer.waitFor(pwd::isFinishing);
        // The server keeps a hash, not the plain password: xUtils' MD5 of the new password with a
        // fixed suffix appended.
        assertEquals(org.xutils.common.util.MD5.md5("abc123MD5_SALT_PLACEHOLDER"), u1.get("password").getAsString());
    }

    @Test
    public void phoneIsChangedInTheSettingsDialogWithACodeSentToTheNewNumber() throws Exception {
        TestServer.logIn();
        SettingActivity settings = settings();
        Screens.click(settings.findViewById(R.id.ll_update_mobile));
        // Changing the phone opens a dialog instead of a new screen, so its views are reached
        // through the dialog's window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // A ten-digit number fails the phone check with a toast.
        type(root, R.id.et_new_phone, "1370000000");
        Screens.click(root.findViewById(R.id.register_tv_get_code));
        assertEquals("请输入正确的手机号码", Screens.toast());

        type(root, R.id.et_new_phone, "13700000007");
        Screens.click(root.findViewById(R.id.register_tv_get_code));
        // Waits until the server has issued a code to the new number, which proves the request
        // went out.
        TestServer.waitFor(() -> server.smsCode("13700000007") != null);
        type(root, R.id.et_validate_code, server.smsCode("13700000007"));
        Screens.click(root.findViewById(R.id.btn_sure));
        TestServer.waitFor(() -> !dialog.isShowing());
        assertEquals("13700000007", App.getInstance().getUserInfo().getAccount());
        // Both the stored user and the server record now carry the new account.
        assertEquals("13700000007", u1.get("account").getAsString());
    }
}
