/*
 * Wraps a request outcome as a state plus either data or a failure message and code. The companion
 * builders fill only the fields their state uses and leave the others at null or 0.
 */
package com.chat.mimessage.net.entity

/**
 * 接口请求的结果：state 为 Success 时 data 为返回的数据，Failure 时 message 与 code 为失败原因
 */
class Resource<out T>(
    val state: ResourceState,
    val data: T? = null,
    val message: String? = null,
    val code: Int = 0
) {
    val success: Boolean
        get() = state == ResourceState.Success

    val failure: Boolean
        get() = state == ResourceState.Failure

    companion object {
        fun <T> success(data: T?) = Resource(ResourceState.Success, data)

        fun <T> failure(message: String?, code: Int = 0) =
            Resource<T>(ResourceState.Failure, message = message, code = code)
    }
}
