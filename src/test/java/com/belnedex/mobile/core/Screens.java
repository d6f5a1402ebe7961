package com.belnedex.mobile.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;

/** Helpers for the core tests: finding views by their text, a port nothing listens on. */
final class Screens {
    private Screens() {
    }

    /** The shown view under root whose text is the given text, or null. */
    static TextView shownText(View root, String text) {
        // A hidden view hides its whole subtree, so text under a GONE or INVISIBLE parent is never
        // found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Whole-text match, not a substring, compared as a CharSequence so styled text also
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Points the main API at a loopback port nothing listens on (TestServer.get() points it back). */
    static void pointApiAtClosedPort() throws IOException {
        int port;
        // Port 0 takes a free port; the socket closes when the try block ends, so connections to
        // it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Must run before the screen or request it should affect is made.
        System.setProperty("app.api.base", "http://127.0.0.1:" + port + "/zt-api/");
    }
}
