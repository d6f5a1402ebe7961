package com.belnedex.mobile.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.TestServer;

import java.util.ArrayList;
import java.util.List;

/** Finding the shown rows and texts of a screen. */
final class Views {
    private Views() {
    }

    /** The laid-out child of the list one of whose text views shows the text, or null. */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : texts(list.getChildAt(i))) {
                if (t.contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The view with the id among the laid-out rows (headers too), or null. */
    static <T extends View> T find(RecyclerView list, int id) {
        row(list, "\u0000");
        for (int i = 0; i < list.getChildCount(); i++) {
            T v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static View waitRow(RecyclerView list, String text) throws InterruptedException {
        TestServer.waitFor(() -> row(list, text) != null);
        return row(list, text);
    }

    /** The texts of every TextView under the view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
