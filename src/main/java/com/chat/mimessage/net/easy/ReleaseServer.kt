/*
 * Supplies the production request host, BuildConfig.API_URL, which is also the base URL of
 * RetrofitClient.
 */
package com.chat.mimessage.net.easy

import com.chat.mimessage.BuildConfig
import com.hjq.http.config.IRequestServer

/**
 * 正式环境
 */
class ReleaseServer : IRequestServer {
    override fun getHost(): String = BuildConfig.API_URL
}
