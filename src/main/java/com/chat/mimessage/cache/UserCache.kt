/*
 * Static accessors for stored user data: token and id come from UserSp, the website from SPUtils,
 * and the last login account from the default MMKV store.
 */
package com.chat.mimessage.cache

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.chat.mimessage.sp.UserSp
import com.tencent.mmkv.MMKV

object UserCache {

    fun getUserAccessToken(context: Context): String {
        // The non-null assertion throws if the store returns null despite the empty default.
        return UserSp.getInstance(context).getAccessToken("")!!
    }

    fun getUserId(context: Context): String {
        return UserSp.getInstance(context).getUserId("")!!
    }

    fun getWebsite(): String {
        return SPUtils.getInstance().getString("website", "")
    }
    //保存最后登录手机号
    fun setLoginMobile(mobile: String){
        MMKV.defaultMMKV().encode("last_login_account", mobile)
    }

    //获取最后登录手机号
    fun getLoginMobile(): String{
        return MMKV.defaultMMKV().decodeString("last_login_account","") ?: ""
    }
}
