package com.chat.mimessage.net

import com.chat.mimessage.BuildConfig
import com.chat.mimessage.bean.BaseData
import com.chat.mimessage.net.entity.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client of the services in net/service, sending the access token through
 * TokenInterceptor.
 */
object RetrofitClient {
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.API_URL)
        .client(OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}

/**
 * Runs the call on the IO dispatcher. Only resultCode 1 is a success; any other code fails with
 * the server's resultMsg and code, and a network error fails with its message.
 */
suspend fun <T> Call<BaseData<T>>.toResource(): Resource<T> = withContext(Dispatchers.IO) {
    try {
        val body = execute().body()
        when {
            body == null -> Resource.failure("empty reply")
            body.resultCode == 1 -> Resource.success(body.data)
            else -> Resource.failure(body.resultMsg, body.resultCode)
        }
    } catch (e: Exception) {
        Resource.failure(e.message)
    }
}
