/*
 * Robolectric tests for the membership flows on the My tab: identity verification, the member
 * card's QR code, the member level screen, and an application to move to another union. Each test
 * signs in the seed account 13800000002 with Screens.logIn, starts the main screen and opens tab
 * 3. From there, Screens.follow opens each next screen from the intent that the previous one
 * started. The helpers read and type text by view id, and myTile clicks a tile of the my_column_rv
 * list. Server-side effects are awaited with TestServer.waitFor and then checked on App's user or
 * on the records from Home.records.
 */
package com.belnedex.mobile.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.EMemberShipActivity;
import com.belnedex.mobile.activity.my.MemberLevelActivity;
import com.belnedex.mobile.activity.my.MyUnitActivity;
import com.belnedex.mobile.activity.my.ProcessListActivity;
import com.belnedex.mobile.activity.my.SearchUnitInfoActivity;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.my.UnitApplyActivity;
import com.belnedex.mobile.model.ProcessLogModel;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.my.NewMyFragment;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import stubserver.Home;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    /**
     * The stub server for the current test, passed to Screens.logIn and to Home.records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * Reads a TextView's text by id; the cast fails if the id names some other kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks the tile at a list position in the My fragment's column list; positions 5 and 6 are
     * the transfer tile and the member card tile.
     */
    private static void myTile(NewMainActivity main, int position) {
        Screens.clickRow((RecyclerView) Screens.fragment(main, NewMyFragment.class).getView()
                .findViewById(R.id.my_column_rv), position);
    }

    @Test
    public void verifyByIdCardThenShowTheMemberCardAndLevel() throws Exception {
        Screens.logIn(server, "13800000002");
        NewMainActivity main = Screens.main(new Intent());
        Screens.tab(main, 3);
        View vip = Screens.fragment(main, NewMyFragment.class).getView().findViewById(R.id.tv_vip_level);
        // An unverified user sees the prompt to verify in place of a level.
        assertEquals("我要认证", ((TextView) vip).getText().toString());
        Screens.click(vip);
        SfrzActivity sfrz = Screens.follow(main, SfrzActivity.class);

        type(sfrz, R.id.et_name, "李四");
        // A 17-character id number is rejected on the screen with a length toast and no request;
        // the 18-character one ending in X below is accepted.
        type(sfrz, R.id.et_card_no, "11010519900307123");
        Screens.click(sfrz.findViewById(R.id.btn_post));
        assertEquals("身份证号长度有误", Screens.toast());
        type(sfrz, R.id.et_card_no, "11010519900307123X");
        Screens.click(sfrz.findViewById(R.id.btn_post));
        // A successful verification lifts the stored user to vip level 1 and fills in member info
        // from the server, including the union name.
        TestServer.waitFor(() -> App.getInstance().getUserInfo().getVipLevel() == 1);
        assertEquals("第二工程局工会", App.getInstance().getUserInfo().getMemberInfo().getUnionName());
        assertTrue(sfrz.isFinishing());

        myTile(main, 6); // 会员证
        EMemberShipActivity card = Screens.follow(main, EMemberShipActivity.class);
        assertEquals("李四", text(card, R.id.tv_name));
        // The QR code is taken back out of the ImageView as a bitmap, and its pixels are copied
        // into an ARGB int array for ZXing's luminance source.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The picture is the code alone, as drawn: read as such, the reader's finder-pattern search
        // (for camera frames) mistakes some contents' modules for a finder pattern.
        String scanned = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // Passing the scanned text as the assertion message shows what was actually decoded if the
        // check fails.
        assertTrue(scanned, scanned.contains("memberId=501&timestamp="));

        Thread.sleep(850); // the tab drops taps within 800 ms of the last one
        Screens.click(vip);
        MemberLevelActivity level = Screens.follow(main, MemberLevelActivity.class);
        // Now that the user is verified, the same view opens the level screen instead of
        // verification.
        assertEquals("当前等级", text(level, R.id.tv_wyrz));
    }

    @Test
    public void applyToMoveToAnotherUnionAndFollowTheApplication() throws Exception {
        // Makes the second seed user a verified member of the second seed union, so that its login
        // answer allows a transfer.
        JsonObject u2 = Home.records(server, "users").get(1).getAsJsonObject();
        u2.addProperty("vip_level", 1);
        u2.add("member_info", Home.records(server, "unionMembers").get(1));
        Screens.logIn(server, "13800000002");
        NewMainActivity main = Screens.main(new Intent());
        Screens.tab(main, 3);
        // The tile asks the server first, so the test waits for a started screen; with no
        // application it opens MyUnitActivity.
        myTile(main, 5); // 申请转会: no application yet
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyUnitActivity unit = Screens.follow(main, MyUnitActivity.class);
        Screens.click(unit.findViewById(R.id.btn_submit));
        UnitApplyActivity apply = Screens.follow(unit, UnitApplyActivity.class);

        Screens.click(apply.findViewById(R.id.btn_submit)); // no union picked
        // Submitting without a chosen union only shows a toast.
        TestServer.waitFor(() -> "请选择要转入的工会组织".equals(Screens.toast()));

        Screens.click(apply.findViewById(R.id.tv_unit_name));
        Intent searchIntent = Screens.next(apply, SearchUnitInfoActivity.class);
        // The search screen is built by hand from the started intent so that its result can be
        // handed back to the apply screen.
        SearchUnitInfoActivity search = Screens.render(Robolectric.buildActivity(SearchUnitInfoActivity.class, searchIntent).setup().get());
        type(search, R.id.et_unit_name, "工程局");
        Screens.click(search.findViewById(R.id.tv_right));
        RecyclerView results = search.findViewById(R.id.rv_result);
        TestServer.waitFor(() -> results.getAdapter().getItemCount() == 2);
        // Rendering lays out the result rows so that Screens.clickRow can find the holder at
        // position 0.
        Screens.render(search);
        Screens.clickRow(results, 0);
        assertTrue(search.isFinishing());
        // Robolectric does not deliver activity results by itself, so the search screen's result
        // code and intent are passed to the apply screen explicitly.
        shadowOf(apply).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("第一工程局工会", text(apply, R.id.tv_unit_name));

        Screens.click(apply.findViewById(R.id.btn_submit));
        TestServer.waitFor(apply::isFinishing);
        // The new transfer record starts with status 0, meaning under review.
        assertEquals(0, Home.records(server, "unionTransfers").get(0).getAsJsonObject().get("status").getAsInt());

        myTile(main, 5); // now under review: the steps so far
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        @SuppressWarnings("unchecked")
        List<ProcessLogModel> logs = (List<ProcessLogModel>) Screens.next(main, ProcessListActivity.class).getSerializableExtra("list");
        assertEquals(1, logs.size());
    }
}
