// Stand-in for xUtils3 (org.xutils): runs x.http() requests over HttpURLConnection on a small thread
// pool and posts the callbacks to the main thread (onSuccess or onError, then onFinished). The result
// is converted to the callback's type argument: String (UTF-8 body), JSONObject, or File (saved to
// the params' saveFilePath). A status >= 300 is an error. Bodies answered to a CacheCallback are kept
// in memory and offered to its onCache the next time the same request is made.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpManager {
    private static final String TAG = "xUtils";
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });
    /**
     * Cached bodies are kept only in memory for the life of the process here, whereas xUtils keeps
     * its request cache on disk.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    /**
     * Returns nothing here, so a request cannot be cancelled and nothing in this class calls
     * onCancelled; in xUtils, get returns a Callback.Cancelable.
     */
    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        request(HttpMethod.GET, params, callback);
    }

    @SuppressWarnings("unchecked")
    public <T> void request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Type type = resultType(callback.getClass(), new HashMap<>());
        String cacheKey = callback instanceof Callback.CacheCallback && type != File.class
                ? method + " " + params.getUri() + "\n" + encode(params.getStringParams()) : null;
        if (callback instanceof Callback.ProgressCallback) {
            main.post(((Callback.ProgressCallback<T>) callback)::onWaiting);
        }
        Runnable network = () -> run(method, params, callback, type, cacheKey, main);
        String cached = cacheKey == null ? null : CACHE.get(cacheKey);
        if (cached == null) {
            POOL.execute(network);
            return;
        }
        main.post(() -> {
            boolean trusted;
            try {
                trusted = ((Callback.CacheCallback<T>) callback).onCache((T) convert(cached, type));
            } catch (Throwable ex) {
                deliver(callback, null, ex, true);
                return;
            }
            if (trusted) {
                finished(callback);
            } else {
                POOL.execute(network);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void run(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback,
                                Type type, String cacheKey, Handler main) {
        if (callback instanceof Callback.ProgressCallback) {
            main.post(((Callback.ProgressCallback<T>) callback)::onStarted);
        }
        Object result = null;
        Throwable error = null;
        HttpURLConnection conn = null;
        try {
            boolean hasBody = method == HttpMethod.POST || method == HttpMethod.PUT;
            // Methods without a body carry every string parameter in the query string.
            String query = encode(hasBody ? params.getQueryParams() : params.getStringParams());
            String url = params.getUri();
            if (!query.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(params.getConnectTimeout());
            conn.setReadTimeout(params.getReadTimeout());
            for (KeyValue h : params.getHeaders()) {
                conn.addRequestProperty(h.key, h.value == null ? "" : h.getValueStr());
            }
            if (hasBody) {
                writeBody(conn, params);
            }
            int code = conn.getResponseCode();
            // Here a status of 300 or more becomes an IOException carrying the code and the error
            // body, where xUtils reports an HttpException.
            if (code >= 300) {
                InputStream es = conn.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (es != null) {
                    copy(es, body, -1, null, main);
                }
                throw new IOException("HTTP " + code + ": " + new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
            long total = conn.getContentLengthLong();
            if (type == File.class) {
                String path = params.getSaveFilePath();
                File file = path == null ? File.createTempFile("xutils", null) : new File(path);
                File dir = file.getAbsoluteFile().getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(conn.getInputStream(), out, total, callback, main);
                } catch (IOException ex) {
                    file.delete();
                    throw ex;
                }
                result = file;
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(conn.getInputStream(), out, total, callback, main);
                String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                result = convert(body, type);
                if (cacheKey != null) {
                    CACHE.put(cacheKey, body);
                }
            }
        } catch (Throwable ex) {
            error = ex;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Object r = result;
        Throwable e = error;
        main.post(() -> deliver(callback, r, e, false));
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
        conn.setDoOutput(true);
        if (!params.isMultipart()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(encode(params.getBodyParams()).getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String boundary = "xutils" + Long.toHexString(System.nanoTime());
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (KeyValue kv : params.getBodyParams()) {
                StringBuilder head = new StringBuilder("--").append(boundary)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(kv.key).append('"');
                if (kv.value instanceof File) {
                    File file = (File) kv.value;
                    String mime = URLConnection.guessContentTypeFromName(file.getName());
                    head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
                            .append(mime == null ? "application/octet-stream" : mime);
                }
                out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (kv.value instanceof File) {
                    copy(new FileInputStream((File) kv.value), out, -1, null, null);
                } else if (kv.value != null) {
                    out.write(kv.getValueStr().getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Copies and closes in; reports download progress to a ProgressCallback at most every 300 ms and at the end. */
    private static void copy(InputStream in, OutputStream out, long total, Callback.CommonCallback<?> callback,
                             Handler main) throws IOException {
        Callback.ProgressCallback<?> progress =
                callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<?>) callback : null;
        byte[] buf = new byte[8192];
        long current = 0;
        long last = System.currentTimeMillis();
        try (InputStream is = in) {
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                if (progress != null && System.currentTimeMillis() - last >= 300) {
                    last = System.currentTimeMillis();
                    long c = current;
                    main.post(() -> progress.onLoading(total, c, true));
                }
            }
        }
        if (progress != null) {
            long c = current;
            main.post(() -> progress.onLoading(total, c, true));
        }
    }

    /** name=value pairs joined by '&', UTF-8 url-encoded; file values are left out, null values sent empty. */
    private static String encode(List<KeyValue> list) {
        StringBuilder sb = new StringBuilder();
        try {
            for (KeyValue kv : list) {
                if (kv.value instanceof File) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(kv.key, "UTF-8")).append('=')
                        .append(kv.value == null ? "" : URLEncoder.encode(kv.getValueStr(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * Only JSONObject is parsed here, and any other non-File type gets the body String; xUtils
     * also converts to other types such as JSONArray and byte[].
     */
    private static Object convert(String body, Type type) throws Exception {
        return type == JSONObject.class ? new JSONObject(body) : body;
    }

    /** The type argument the callback's class gives to CommonCallback (String when it cannot be told). */
    private static Type resultType(Type t, Map<TypeVariable<?>, Type> env) {
        Class<?> raw;
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Map<TypeVariable<?>, Type> next = new HashMap<>();
            for (int i = 0; i < vars.length; i++) {
                Type arg = args[i];
                next.put(vars[i], env.containsKey(arg) ? env.get(arg) : arg);
            }
            env = next;
        } else if (t instanceof Class) {
            raw = (Class<?>) t;
            env = new HashMap<>();
        } else {
            return null;
        }
        if (raw == Callback.CommonCallback.class) {
            Type found = env.get(raw.getTypeParameters()[0]);
            return found instanceof Class ? found : String.class;
        }
        for (Type s : raw.getGenericInterfaces()) {
            Type found = resultType(s, env);
            if (found != null) {
                return found;
            }
        }
        Type sup = raw.getGenericSuperclass();
        return sup == null ? null : resultType(sup, env);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Callback.CommonCallback<T> callback, Object result, Throwable error,
                                    boolean isOnCallback) {
        if (error == null) {
            try {
                callback.onSuccess((T) result);
            } catch (Throwable ex) {
                error = ex;
                isOnCallback = true;
            }
        }
        if (error != null) {
            try {
                callback.onError(error, isOnCallback);
            } catch (Throwable ex) {
                Log.e(TAG, "onError threw", ex);
            }
        }
        finished(callback);
    }

    private static void finished(Callback.CommonCallback<?> callback) {
        try {
            callback.onFinished();
        } catch (Throwable ex) {
            Log.e(TAG, "onFinished threw", ex);
        }
    }
}
