package com.hjq.http.model;

/** Stand-in for EasyHttp's request parameters (not served); the app adds none. */
public final class HttpParams {
}
