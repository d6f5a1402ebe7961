/*
 * Drives the app's xUtils layer against a local stub server: a screen whose views and click
 * handler are injected, the MD5 request sign and the server's check of it, and the callbacks fired
 * when nothing answers on the API port. setUp fetches the shared server before each test. Per
 * Screens.pointApiAtClosedPort, that fetch also points the API base back at the server after the
 * closed-port test moved it. Network results arrive off the test thread, so each test polls with
 * TestServer.waitFor before asserting on the lists its callbacks fill or on the latest toast.
 */
package com.belnedex.mobile.core;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.user.UpdatePwdActivity;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The xUtils stand-in as the app uses it: view injection and events, signed requests, failed connections. */
@RunWith(RobolectricTestRunner.class)
public class XUtilsTest {
    /**
     * Stub server shared with the app; read back to see which SMS codes it issued for which
     * number.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void updatePasswordScreenInjectsViewsAndItsClickSendsTheCode() throws Exception {
        // A logged-in user is needed because the screen prefills the phone field with that user's
        // number, checked below.
        TestServer.logIn();
        UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class,
                new Intent(App.getInstance(), UpdatePwdActivity.class)).setup().get();
        // The title and the prefilled field show that the annotated views were injected before
        // setup returned.
        assertEquals("修改密码", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        EditText phone = screen.findViewById(R.id.et_phone);
        assertEquals("13800000001", phone.getText().toString());

        // Ten digits fail the local format check, so the toast comes without any request; idling
        // the main looper lets the posted toast appear.
        phone.setText("1380000000");
        screen.findViewById(R.id.tv_send_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // With a valid number the click sends a request; the stored code and the success toast
        // arrive on different threads, so each is waited for on its own.
        phone.setText("13800000001");
        screen.findViewById(R.id.tv_send_code).performClick();
        TestServer.waitFor(() -> server.smsCode("13800000001") != null);
        TestServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The send button stays disabled once the code has been sent.
        assertEquals(false, screen.findViewById(R.id.tv_send_code).isEnabled());
    }

    @Test
    public void signIsMd5OfSortedParametersAndSaltAndTheServerRefusesAWrongOne() throws Exception {
        // The sign covers query and body parameters alike plus the timestamp, sorted by key and
        // joined as key=value with no separators, then the salt literal. Here the keys sort Zone,
        // mobile, timestamp, type, because uppercase Z (0x5A) comes before lowercase letters; that
        // gives the string in the expected value.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/getMobileCode"));
        params.addBodyParameter("mobile", "13900000001");
        params.addQueryStringParameter("type", "2");
        params.addBodyParameter("Zone", "A");
        assertEquals(md5("Zone=Amobile=13900000001timestamp=20260101120000type=2SIGN_SALT_PLACEHOLDER"),
                WebUtils.getSign(params, "20260101120000"));

        List<Integer> codes = new ArrayList<>();
        // doPost signs the params itself before sending, so a 200 reply and a stored code for the
        // number show that the server accepted the sign.
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                codes.add(jsonObject.optInt("code"));
            }
        });
        TestServer.waitFor(() -> codes.size() == 1);
        assertEquals(Arrays.asList(200), codes);
        assertNotNull(server.smsCode("13900000001"));

        // a parameter added after signing is not covered by the sign
        RequestParams late = new RequestParams(WebUtils.getRequestUrl("user/getMobileCode"));
        // Only platform_type exists when the sign is computed, so the server's check over all
        // parameters fails once mobile is added.
        late.addBodyParameter("platform_type", "android");
        late.addHeader("timestamp", "20260101120000");
        late.addHeader("sign", WebUtils.getSign(late, "20260101120000"));
        late.addBodyParameter("mobile", "13900000002");
        // Sent through x.http() directly, so the hand-made timestamp and sign headers are the ones
        // the server sees.
        x.http().request(HttpMethod.POST, late, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                codes.add(200);
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                codes.add(jsonObject.optInt("code"));
                // Calling super keeps the default failure handling, which produces the toast
                // checked below.
                super.onFailBack(jsonObject);
            }
        });
        TestServer.waitFor(() -> codes.size() == 2);
        assertEquals(400, (int) codes.get(1));
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        // A request refused for its sign must not reach the SMS step.
        assertNull(server.smsCode("13900000002"));
    }

    @Test
    public void closedPortReachesOnErrorThenOnFinishedWithoutAToast() throws Exception {
        // Runs before either getRequestUrl call below, so both URLs are built against the closed
        // port.
        Screens.pointApiAtClosedPort();
        List<String> calls = new ArrayList<>();
        List<String> cached = new ArrayList<>();
        // No-cache GET: a refused connection should end in onFailBack with an empty JSON object,
        // then onFinished, and never in onSuccessBack.
        WebUtils.doGetNoCache(new RequestParams(WebUtils.getRequestUrl("onlineSurvey/list")), new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                calls.add("success");
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                calls.add("fail " + jsonObject.length());
                super.onFailBack(jsonObject);
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        });
        // Cached GET: expected are onError with isOnCallback false, meaning the failure came from
        // the request and not from a callback, then onFinished; neither cache nor network data is
        // delivered.
        WebUtils.doGet(new RequestParams(WebUtils.getRequestUrl("information/getVideo")), new MyCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cached.add("error " + isOnCallback);
            }

            @Override
            public void onCacheData(String result) {
                cached.add("cache");
            }

            @Override
            public void onNetWorkData(String result) {
                cached.add("network");
            }

            @Override
            public void onFinished() {
                cached.add("done");
            }
        });
        // On the expected path each list holds exactly two entries, so waiting for both sizes
        // covers both requests before their order is checked.
        TestServer.waitFor(() -> calls.size() == 2 && cached.size() == 2);
        assertEquals(Arrays.asList("fail 0", "finished"), calls);
        assertEquals(Arrays.asList("error false", "done"), cached);
        // A failed connection is reported without a toast, unlike the refused sign above.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Uppercase hex MD5 of the UTF-8 bytes. BigInteger(1, …) reads the digest as positive, and
     * %032X restores leading zeros, so a digest starting 0x0A keeps its leading 0.
     */
    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
