package com.hjq.http.config;

/** Stand-in for EasyHttp's server setting (not served): the API host. */
public interface IRequestServer {
    String getHost();
}
