/*
 * Wraps one HTTP call's outcome; join merges several into one, failing with the first failure's
 * code and the first non-blank message among all results, or else running block for a success
 * coded 200.
 */
package com.chat.mimessage.net.entity

data class CallResult<out T>(
    val success: Boolean,
    val httpCode: Int,
    val result: T? = null,
    val httpMsg: String? = null,
) {
    companion object {
        inline fun <R> join(vararg results: CallResult<*>, block: () -> R): CallResult<R> {
            val failed = results.firstOrNull { !it.success }
            return if (failed != null) {
                CallResult<R>(
                    success = false,
                    httpCode = failed.httpCode,
                    httpMsg = results.firstOrNull { !it.httpMsg.isNullOrBlank() }?.httpMsg
                )
            } else {
                CallResult(true, 200, result = block())
            }
        }
    }
}
