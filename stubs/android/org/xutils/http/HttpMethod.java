// Stand-in for xUtils3 (org.xutils): the HTTP methods a request can use.
package org.xutils.http;

public enum HttpMethod {
    /**
     * xUtils3 has more methods than these.
     */
    GET, POST, PUT, DELETE
}
