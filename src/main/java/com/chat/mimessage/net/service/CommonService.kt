/*
 * Declares the Retrofit HTTP API for account and app-wide calls: server config, registration,
 * password and SMS login, verification codes, login key upload and retrieval, profile and privacy
 * settings, the user's group list, upload checks and collections. Most methods send their
 * arguments as GET query parameters from a map. Password login, user lookup and the two login key
 * calls instead POST a RequestBody built by the caller, who also chooses its content type and
 * encoding. Each returns an unexecuted Call of a BaseData envelope.
 */
package com.chat.mimessage.net.service

import com.chat.mimessage.bean.BaseData
import com.chat.mimessage.bean.ConfigBean
import com.chat.mimessage.bean.EncryptedData
import com.chat.mimessage.bean.LoginCodeBean
import com.chat.mimessage.bean.PayPrivateKey
import com.chat.mimessage.bean.PrivacySetting
import com.chat.mimessage.bean.UploadSingleBean
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.im.entity.CollectionEvery
import com.chat.mimessage.im.entity.MucRoom
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Keeps the QueryMap value types free of Java wildcards, which Retrofit refuses when it creates
 * the service.
 */
@JvmSuppressWildcards
interface CommonService {
    /**
     * 获取App的静态参数配置
     */
    @GET("/config")
    fun loadServiceConfig(): Call<BaseData<ConfigBean>>

    /**
     * Registration returns the same EncryptedData payload as both login calls, so one decoding
     * path can serve all three.
     */
    @GET("/account/register")
    fun registerAccount(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<EncryptedData>>

    @GET("/user/update")
    fun updateUserInfo(@QueryMap updateUserInfo: Map<String, Any>): Call<BaseData<Any>>

    /**
     * 登录，由密码
     */
    @POST("/account/login")
    fun loginByPassword(@Body requestBody: RequestBody): Call<BaseData<EncryptedData>>

    /**
     * 登录，由验证码
     */
    @GET("/account/smsLogin")
    fun smsLogin(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<EncryptedData>>

    @GET("/user/password/reset/v1")
    fun forgetPassword(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<Any>>

    /**
     * 获取用户的个人信息
     */
    @POST("/user/get")
    fun getUserInfo(@Body requestBody: RequestBody): Call<BaseData<User>>

    /**
     * 获取验证码
     */
    @GET("/sendSms")
    fun sendCode(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<LoginCodeBean>>

    /**
     * 获取登录私钥
     */
    @POST("/authkeys/getLoginPrivateKey")
    fun getPrivacyPassword(@Body requestBody: RequestBody): Call<BaseData<PayPrivateKey>>

    /**
     * 上传登陆私钥
     */
    @POST("/authkeys/uploadLoginKey")
    fun uploadLoginKey(@Body requestBody: RequestBody): Call<BaseData<Void>>

    /**
     * 获取登录码
     */
    @GET("/authkeys/loginCode")
    fun getLoginCode(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<LoginCodeBean>>

    /**
     * 获取用户的隐私设置
     */
    @GET("/user/settings")
    fun getUserPrivacySetting(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<PrivacySetting>>

    /**
     * 更新用户的隐私设置
     */
    @GET("/user/settings/update")
    fun updateUserPrivacySetting(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<User>>

    /**
     * 获取用户的群列表
     */
    @GET("/room/list/his")
    fun getUserRooms(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<MutableList<MucRoom>>>

    /**
     * 检查文件的md5值
     */
    @GET("/file/v1/check/md5")
    fun getUploadSingleMD5(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<String?>>

    /**
     * The envelope data here and from the MD5 check above are both declared nullable, so callers
     * must handle a success response that carries no upload info.
     */
    @GET("/config/getUploadInfo")
    fun getUploadSingle(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<UploadSingleBean?>>

    @GET("/verify/smsCode")
    fun verifyCode(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<Any>>

    /**
     * Undoes ChatService.addCollect, which calls the matching add path under the same prefix.
     */
    @GET("/user/emoji/delete")
    fun cancelCollect(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<Any>>

    @GET("/user/collection/list")
    fun getCollectList(@QueryMap requestBody: Map<String, Any?>): Call<BaseData<MutableList<CollectionEvery>>>

}
