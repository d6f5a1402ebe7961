package com.belnedex.mobile.meetings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the meetings module's tests. */
final class Zdh {
    /**
     * Static helpers only, so no instances.
     */
    private Zdh() {
    }

    /**
     * Runs every task queued on the main looper, including posted callbacks and delivered
     * responses.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click so that work posted by the click has run before any assertion.
     */
    static void click(View v) {
        v.performClick();
        idle();
    }

    /** The activity the given one started, which must be of the class, now started itself. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the recorded start. If nothing was started this is null, and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // A new instance built from the same intent, with setup() taking it through create, start
        // and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first fragment of the class under the manager, searching child managers too. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            // Only added fragments have their child managers searched. The search is depth-first
            // and the first match wins. The method returns null when nothing matches.
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        return fragment(a.getSupportFragmentManager(), cls);
    }

    /** Lays a recycler view out so its rows are bound. */
    static RecyclerView laidOut(RecyclerView rv) {
        // A 1080 by 5000 px exact size, tall enough that every row of these short lists is bound
        // at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /** The texts of the text views under the view, joined by "|". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, so hidden texts never match.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Each text is followed by "|", so "a" and "b" give "a|b|". EditTexts count too.
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
