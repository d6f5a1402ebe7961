// Stand-in for xUtils3 (org.xutils): the URL, query and body parameters, headers and options of one
// x.http() request. Body parameters holding a File (or setMultipart(true)) make a multipart body.
package org.xutils.http;

import org.xutils.common.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestParams {
    private final String uri;
    private final List<KeyValue> queryParams = new ArrayList<>();
    private final List<KeyValue> bodyParams = new ArrayList<>();
    private final List<KeyValue> headers = new ArrayList<>();
    private boolean multipart;
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 15 * 1000;
    private String saveFilePath;

    /** A query already in the URI becomes the first query parameters (signed and sent like added ones). */
    public RequestParams(String uri) {
        int q = uri == null ? -1 : uri.indexOf('?');
        this.uri = q < 0 ? uri : uri.substring(0, q);
        if (q >= 0) {
            android.net.Uri parsed = android.net.Uri.parse(uri);
            for (String name : parsed.getQueryParameterNames()) {
                for (String value : parsed.getQueryParameters(name)) {
                    queryParams.add(new KeyValue(name, value));
                }
            }
        }
    }

    /**
     * Package-private in this stub; xUtils3 makes getUri public.
     */
    String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new KeyValue(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new KeyValue(name, value));
    }

    public void addBodyParameter(String name, File value) {
        bodyParams.add(new KeyValue(name, value));
    }

    /** Replaces every header of that name. */
    public void setHeader(String name, String value) {
        for (Iterator<KeyValue> it = headers.iterator(); it.hasNext(); ) {
            if (it.next().key.equals(name)) {
                it.remove();
            }
        }
        headers.add(new KeyValue(name, value));
    }

    public void addHeader(String name, String value) {
        headers.add(new KeyValue(name, value));
    }

    /** The query parameters, then the body parameters that are not files, each in insertion order. */
    public List<KeyValue> getStringParams() {
        List<KeyValue> list = new ArrayList<>(queryParams);
        for (KeyValue kv : bodyParams) {
            if (!(kv.value instanceof File)) {
                list.add(kv);
            }
        }
        return list;
    }

    List<KeyValue> getQueryParams() {
        return queryParams;
    }

    List<KeyValue> getBodyParams() {
        return bodyParams;
    }

    List<KeyValue> getHeaders() {
        return headers;
    }

    public boolean isMultipart() {
        if (multipart) {
            return true;
        }
        for (KeyValue kv : bodyParams) {
            if (kv.value instanceof File) {
                return true;
            }
        }
        return false;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
