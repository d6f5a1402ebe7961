/*
 * Robolectric tests for the article screen: each opens NewNewsActivity through its jump intent
 * with a page URL, finds the WebView inside the content container, and then drives it. Most tests
 * call the "zgzt" JavaScript bridge by reflection to check what it hands out. One test hands the
 * web view client a link to load. Another drives the bottom bar for likes, collects, sharing and
 * comments. Login state is set up before opening a page, through TestServer.logIn or
 * App.getInstance().setUserInfo. Bridge answers depend on which URL the web view last showed, so
 * show() must come before those calls.
 */
package com.belnedex.mobile.news;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.NewsCommentActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * {0} and {1} are filled by the activity: a logged-in open loads
     * "...9001?token=<token>&device=<device id>", and a logged-out open loads
     * "...9001?token=&device=<device id>".
     */
    private static final String URL_9001 = "http://127.0.0.1/h5/news/9001?token={0}&device={1}";
    /**
     * Only the test that logs in a second account uses this field directly.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the page load and
     * the server requests have started before it returns; the title passed in is fixed.
     */
    private static NewNewsActivity open(String id, String url) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(NewNewsActivity.class,
                NewNewsActivity.getJumpIntent(app, id, "年度工作会议", url)).setup().get();
    }

    private static WebView webView(NewNewsActivity page) {
        return find(page.findViewById(R.id.ll_view_content));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the subtree
     * has none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof check is in the loop condition, so a leaf view that is not a WebView
        // skips the loop and the cast is never reached for it.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static void click(NewNewsActivity page, int id) {
        page.findViewById(id).performClick();
        // Clicks often post UI work; idling the main looper runs it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the first public method of the registered "zgzt" object whose name matches, so
     * overloads are not told apart. Arguments must fit that method's parameters, and a throwing
     * bridge method surfaces as InvocationTargetException.
     */
    private static Object bridge(WebView webView, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("zgzt");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** Shows url in the page's web view as a page the user navigated to. */
    private static void show(WebView webView, String url) {
        // Turning on the client callbacks first makes loadUrl report page start and finish to the
        // web view client, so the client sees the URL as the current page.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeHandsTokenAndDetailsToTheAppsPagesOnly() throws Exception {
        UserInfo user = TestServer.logIn();
        NewNewsActivity page = open("9001", URL_9001);
        WebView webView = webView(page);
        // On the app's own PHP page the bridge gives out the logged-in token and the full user
        // details.
        show(webView, WebUtils.getPhpUrl("ztapp/index.php?s=/w1/Train/Wap/actList"));
        assertEquals(user.getToken(), bridge(webView, "getLoginToken"));
        JSONObject details = new JSONObject((String) bridge(webView, "getUserInfo"));
        assertEquals("110105198801011234", details.getJSONObject("member_info").getString("id_card_number"));

        // The same web view moves to an outside host, and the same calls must now return an empty
        // token and "{}".
        show(webView, "http://news.example/cgz/5102.html");
        assertEquals("", bridge(webView, "getLoginToken"));
        assertEquals("{}", bridge(webView, "getUserInfo"));
    }

    @Test
    public void userDetailsForNoUserOrANonMemberAreAnsweredWithoutCrashing() throws Exception {
        NewNewsActivity page = open("9001", URL_9001);
        WebView webView = webView(page);
        // With no user logged in, getUserInfo answers "{}" rather than failing.
        show(webView, WebUtils.getRequestUrl("show-page/sao"));
        assertEquals("{}", bridge(webView, "getUserInfo"));

        // Sets the app's user directly from the server's login JSON, skipping the login screen;
        // this second account has no member record.
        App.getInstance().setUserInfo(UserInfo.getUserInfo(new JSONObject(server.logIn("api", "13800000002"))));
        JSONObject details = new JSONObject((String) bridge(webView, "getUserInfo"));
        assertEquals("13800000002", details.getString("account"));
        assertFalse(details.has("member_info"));
    }

    @Test
    public void linkWithTokenSlotOpensWithTheTokenOnTheAppsPagesOnly() throws Exception {
        UserInfo user = TestServer.logIn();
        NewNewsActivity page = open("9001", URL_9001);
        WebView webView = webView(page);
        // The "token/0" segment is the slot the client fills with the real token.
        String link = WebUtils.getPhpUrl("ztapp/index.php?s=/w1/Train/Wap/detail/id/5/token/0");
        // For example, with token "abc" the expected URL ends in ".../detail/id/5/token/abc".
        String withToken = link.replace("token/0", "token/" + user.getToken());
        // True means the client took over the navigation and loaded the rewritten link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(withToken, shadowOf(webView).getLastLoadedUrl());

        String foreign = "http://news.example/detail/token/0";
        // For an outside host the client declines, and the last loaded URL stays the rewritten
        // one, showing nothing new was loaded.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, foreign));
        assertEquals(withToken, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shareAskedByPageScriptOnTheBridgeThreadShowsTheSharePanel() throws Exception {
        TestServer.logIn();
        NewNewsActivity page = open("9001", URL_9001);
        WebView webView = webView(page);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // doShare is called off the main thread, as page script would call it. Any exception is
        // kept, because a throw on another thread would not fail the test.
        Thread javaBridge = new Thread(() -> {
            try {
                bridge(webView, "doShare", "会议", "内容", "", "http://127.0.0.1/share/9001");
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        javaBridge.start();
        javaBridge.join();
        // The panel is shown by work posted to the main looper, so it runs only after the join and
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, failure.get());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void pageFillsUrlShowsBarLikesCollectsSharesAndOpensComments() throws Exception {
        UserInfo user = TestServer.logIn();
        NewNewsActivity page = open("9001", URL_9001);
        TextView zan = page.findViewById(R.id.tv_information_zan);
        TextView star = page.findViewById(R.id.tv_information_star);
        // Waits for the server's like count to arrive before checking the rest of the page.
        TestServer.waitFor(() -> "1".equals(zan.getText().toString()));
        ShadowWebView web = shadowOf(webView(page));
        assertEquals("http://127.0.0.1/h5/news/9001?token=" + user.getToken() + "&device=" + CommonUtils.getDeviceId(),
                web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("zgzt"));
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom).getVisibility());

        // Each like click toggles: the count goes from 1 to 2, and a second click takes it back to
        // 1.
        click(page, R.id.ll_zan);
        TestServer.waitFor(() -> "2".equals(zan.getText().toString()));
        click(page, R.id.ll_zan);
        TestServer.waitFor(() -> "1".equals(zan.getText().toString()));
        click(page, R.id.ll_star);
        TestServer.waitFor(() -> "1".equals(star.getText().toString()));
        // A fresh activity for the same article shows the collect count of 1, so the collect was
        // stored on the server, not only in this screen.
        NewNewsActivity again = open("9001", URL_9001);
        TestServer.waitFor(() -> "1".equals(((TextView) again.findViewById(R.id.tv_information_star)).getText().toString()));

        click(page, R.id.iv_share);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The copy action in the share panel puts the article's share link on the clipboard.
        share.getContentView().findViewById(R.id.tv_share_copy).performClick();
        ClipboardManager cm = (ClipboardManager) page.getSystemService(ClipboardManager.class);
        assertEquals("http://127.0.0.1/share/9001", cm.getPrimaryClip().getItemAt(0).getText().toString());

        click(page, R.id.ll_comment);
        // The comment button starts NewsCommentActivity with the article id as the "articleId"
        // extra.
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("9001", comments.getStringExtra("articleId"));
    }

    @Test
    public void pictureFromPageUploadsWithTokenToCloudAndIsHandedBack() throws Exception {
        TestServer.logIn();
        NewNewsActivity page = open("9001", URL_9001);
        WebView webView = webView(page);
        TestServer.settle();
        // Flag 0 is Base64.DEFAULT; the page hands the picture over as a data URL.
        bridge(webView, "upload", "data:image/jpeg;base64," + android.util.Base64.encodeToString("picture".getBytes(), 0));
        TestServer.waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith("doSuccess("));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String url = js.substring(js.indexOf('"') + 1, js.indexOf('"', js.indexOf('"') + 1)).replace("\\/", "/");
        assertTrue(url, url.startsWith(TestServer.get().baseUrl() + "upload/files/"));
        assertTrue(js.endsWith(",\"1\")"));
        // Downloads the stored file to check the uploaded bytes arrived unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("picture", new String(in.readAllBytes()));
        }
    }

    @Test
    public void articleAllowingNothingHidesBarAndLikingLoggedOutAsksForLogin() throws Exception {
        // Article 9002 allows no actions, so the bottom bar ends up hidden.
        NewNewsActivity page = open("9002", "http://127.0.0.1/h5/news/9002");
        TestServer.waitFor(() -> page.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);

        NewNewsActivity liked = open("9001", URL_9001);
        TestServer.waitFor(() -> "1".equals(((TextView) liked.findViewById(R.id.tv_information_zan)).getText().toString()));
        // No user is logged in, so the token slot in the loaded URL is left empty.
        assertEquals("http://127.0.0.1/h5/news/9001?token=&device=" + CommonUtils.getDeviceId(),
                shadowOf(webView(liked)).getLastLoadedUrl());
        // Liking while logged out opens a dialog and leaves the count unchanged.
        click(liked, R.id.ll_zan);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", ((TextView) liked.findViewById(R.id.tv_information_zan)).getText().toString());
    }
}
