/*
 * Turns each successful response into the requested type by reading its body as text and parsing
 * it with Gson. Failures pass through unchanged.
 */
package com.chat.mimessage.net.easy

import android.app.Application
import com.google.gson.Gson
import com.hjq.http.config.IRequestHandler
import com.hjq.http.request.HttpRequest
import java.lang.reflect.Type
import okhttp3.Response

/**
 * 请求处理类：把返回的 JSON 解析成所需的类型
 */
class RequestHandler(private val application: Application) : IRequestHandler {

    override fun requestSuccess(httpRequest: HttpRequest<*>, response: Response, type: Type): Any? {
        // A response with no body gives null instead of a parse.
        val body = response.body()?.string() ?: return null
        return Gson().fromJson<Any>(body, type)
    }

    override fun requestFail(httpRequest: HttpRequest<*>, throwable: Throwable): Throwable = throwable
}
