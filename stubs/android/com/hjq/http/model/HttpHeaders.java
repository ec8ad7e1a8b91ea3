package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for EasyHttp's request headers (not served). */
public final class HttpHeaders {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }
}
