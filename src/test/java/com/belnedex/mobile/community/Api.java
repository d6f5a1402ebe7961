package com.belnedex.mobile.community;

import com.belnedex.mobile.App;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads the stand-in server's state through its own endpoints, as the logged-in user. */
final class Api {
    private Api() {
    }

    /**
     * This uses the app's current token, or an empty one when no one is logged in.
     */
    static JSONObject get(String pathAndQuery) throws Exception {
        return get(pathAndQuery, App.getInstance().getUserInfo() == null ? "" : App.getInstance().getUserInfo().getToken());
    }

    /** A GET with the given login token. */
    static JSONObject get(String pathAndQuery, String token) throws Exception {
        // The base is read from the app.api.base property on every call, and the path is appended
        // as given.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.api.base") + pathAndQuery).openConnection();
        c.setRequestProperty("token", token);
        return read(c);
    }

    /** A form POST with the given login token. */
    static JSONObject post(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.api.base") + path).openConnection();
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setDoOutput(true);
        // Callers must URL-encode the form values themselves.
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return read(c);
    }

    private static JSONObject read(HttpURLConnection c) throws Exception {
        // getInputStream throws on an error status, so a refused request fails the caller rather
        // than returning its body.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read gives -1 at end of stream. Testing > 0 also stops on 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        }
    }

    /** The length of the data list the GET answers (for waiting on the server). */
    static int count(String pathAndQuery) {
        // The checked exception is wrapped so this fits a BooleanSupplier passed to waitFor.
        try {
            return get(pathAndQuery).getJSONArray("data").length();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
