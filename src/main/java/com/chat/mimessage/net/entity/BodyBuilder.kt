/*
 * Builds OkHttp request bodies in three forms: a JSON body filled through chained put calls, a
 * form body from key/value pairs, and a multipart image part from a file path.
 */
package com.chat.mimessage.net.entity

import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * desc : 网络请求工具
 */
class BodyBuilder {

    private val jsonObject = JSONObject()

    /**
     * A JSONException from the underlying put is printed and swallowed, so that key is skipped and
     * the chain still continues.
     */
    fun put(key: String, value: Any): BodyBuilder {
        try {
            jsonObject.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun build(): RequestBody {
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
    }

    companion object {

        fun build(vararg params: Pair<String, Any?>): RequestBody {
            // Pairs go into a map first, so a repeated key keeps its last value and null values
            // are then dropped; for example ("a",1),("b",null),("a",2) gives the form a=2.
            val nullMap: MutableMap<String, Any?> = mutableMapOf(*params)
            val param = nullMap.filterValues { value -> value != null }
            val builder = FormBody.Builder()
            if (param.isNotEmpty()) {
                param.forEach { (t, u) ->
                    if (u != null) {
                        builder.add(t, u.toString())
                    }
                }
            }
            return builder.build()
        }

        fun buildImg(path: String): List<MultipartBody.Part> {
            val file = File(path)
            // The part's field name is always file and its filename is the file's own name.
            val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
            return listOf(MultipartBody.Part.createFormData("file", file.name, requestBody))
        }
    }

}
