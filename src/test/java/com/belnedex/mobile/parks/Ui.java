package com.belnedex.mobile.parks;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.model.UserInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the park tests: rows of lists, started screens, web views. */
final class Ui {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private Ui() {
    }

    /** Lays the list out tall enough to bind every row and returns the row at the adapter position. */
    static View row(RecyclerView rv, int position) {
        // An exact 1080 x 20000 size makes the list bind every row of these short lists in one
        // pass; a row beyond that height would have no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A null holder means the position is out of range or was not laid out.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static void click(RecyclerView rv, int position) {
        row(rv, position).performClick();
        // Click handlers may post work, so the main looper is drained before callers look for a
        // started screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, checked to be of the class. */
    static Intent next(Activity from, Class<?> cls) {
        // Robolectric removes the intent it returns here, so each started screen can be read only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen with the intent a caller built. */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // `setup()` runs the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The URL last handed to the first web view under the view. */
    static String webUrl(View root) {
        WebView web = find(root, WebView.class);
        assertNotNull("no web view", web);
        // Robolectric's web view records the URL instead of loading it, so no page is fetched.
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Searches depth-first, checking the root before its children, and returns the first match or
     * null.
     */
    static <V> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Logs a seed user in to the app, as the login screen stores it. */
    static void logIn(StubServer server, String account) throws Exception {
        // The server's login reply is turned into the app's user the same way a real login would
        // be.
        App.getInstance().setUserInfo(UserInfo.getUserInfo(new JSONObject(server.logIn("api", account))));
    }
}
