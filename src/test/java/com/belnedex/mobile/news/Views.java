package com.belnedex.mobile.news;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

/** Finding shown texts and the list rows holding them. */
final class Views {
    /**
     * Static helpers only; never instantiated.
     */
    private Views() {
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView text(View v, String text) {
        // EditText is itself a TextView, so it is excluded to keep typed input from matching a
        // label. isShown() also requires every ancestor to be visible. Hidden copies are skipped.
        if (v instanceof TextView && !(v instanceof android.widget.EditText) && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        // Searches depth-first in child order, so the first shown match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the list row showing this text. */
    static void tapRow(View root, String text) {
        View v = text(root, text);
        // Climbs to the direct child of the RecyclerView, which is the row that takes the click. A
        // missing text or a view outside any RecyclerView throws here.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the work posted by the click before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
