/*
 * Adds the cached user access token as an access_token header to each outgoing OkHttp request,
 * then passes the rebuilt request down the chain.
 */
package com.chat.mimessage.net

import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.cache.UserCache
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TokenInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //获取请求
        val request: Request = chain.request()
        //添加 access_token 请求头
        val token = BaseApplication.context?.let { UserCache.getUserAccessToken(it) }
        val builder: Request.Builder = request
            .newBuilder().run {
                token?.let {
                    addHeader("access_token", it)
                }
                // run returns its last expression, so the builder comes back with or without the
                // header.
                this
            }
        return chain.proceed(builder.build())
    }
}
