/*
 * Collects endpoint paths for app configuration, login and registration, SMS codes, login key
 * upload, user lookup and settings, and file upload, each written with a leading slash.
 */
package com.chat.mimessage.net.config

/**
 * desc : 通用接口
 */
object CommonApi {
    //公共接口
    const val APP_CONFIG = "/config"//获取APP配置信息
    const val APP_LOGIN = "/account/login"//登录
    const val APP_LOGIN_CODE = "/authkeys/loginCode"//二维码登录
    const val APP_SMS_LOGIN = "/account/smsLogin" // 验证码登录
    const val APP_REGISTER = "/account/register"//注册
    const val APP_SEND_CODE = "/sendSms"//发送验证码
    const val APP_VERIFY_CODE = "/verify/smsCode"//校验验证码
    const val APP_PRIVACY_PWD_GET = "/authkeys/getLoginPrivateKey"//获取加密后的私钥密文
    const val APP_PRIVACY_PWD_UPLOAD = "/authkeys/uploadLoginKey"//上传
    const val GET_USER = "/user/get"//通过其他信息查询用户信息
    const val GET_COLLECT_LIST = "/user/collection/list"
    /**
     * Same path as ChatApi.ROOM_LIST_JOINED.
     */
    const val GET_USER_ROOMS = "/room/list/his"
    const val GET_USER_SETTING = "/user/settings"
    const val UPDATE_USER_SETTING = "/user/settings/update"
    /**
     * Same path as ChatApi.COLLECT_DELETE.
     */
    const val COLLECT_CANCEL = "/user/emoji/delete"


    const val UPDATE_USER_INFO = "/user/update"

    const val FORGET_PASSWORD = "/user/password/reset/v1"

    const val UPLOAD_SINGLE = "/config/getUploadInfo"

    const val UPLOAD_SINGLE_MD5 = "/file/v1/check/md5"

    const val UPLOAD_SAVE_MD5 = "/config/saveRecords"
}
