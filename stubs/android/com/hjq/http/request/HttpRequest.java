package com.hjq.http.request;

/** Stand-in for EasyHttp's request type (not served); the app sends none through it. */
public abstract class HttpRequest<T> {
}
