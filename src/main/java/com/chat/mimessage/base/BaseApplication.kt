/*
 * Sets up the whole process and holds state shared across the app. onCreate stores itself in the
 * companion's instance and context, then initializes MMKV, Toaster, AutoSize, the EasyHttp client,
 * the media directories, the smiley parser and crash reporting, in that order. Other code reads
 * the companion's mutable fields directly, such as the directory paths, flags and avatar prefixes,
 * so these hold real values only after onCreate has run. The EasyHttp interceptor adds a timestamp
 * header and an access token header to every request. saveGroupPartStatus turns a group's numeric
 * settings into per-group boolean preferences.
 */
package com.chat.mimessage.base

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.db.SmileyParser2
import com.chat.mimessage.net.easy.ReleaseServer
import com.chat.mimessage.net.easy.RequestHandler
import com.chat.mimessage.utils.PreferenceUtils
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestInterceptor
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.hjq.http.request.HttpRequest
import com.hjq.toast.Toaster
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import okhttp3.OkHttpClient

class BaseApplication : Application() {
    /**
     * The scope uses a plain Job with no dispatcher, so one failing child coroutine cancels the
     * others started in it.
     */
    val scope = CoroutineScope(Job())
    override fun onCreate() {
        super.onCreate()
        instance = this
        // context must be set before the SmileyParser2 call below, which dereferences it with !!.
        context = this
        MMKV.initialize(this)
        //初始化弹吐司框架
        Toaster.init(this)
        initAutoSize()
        initEasyHttp()
        initAppDir()
        SmileyParser2.getInstance(context!!).notifyUpdate()
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

    }

    private fun initEasyHttp() {
        // Requests go through a default OkHttpClient to ReleaseServer. The retry count is 0, so
        // the 2000 ms retry interval matters only if the count is raised.
        EasyConfig.with(OkHttpClient.Builder().build()).setServer(ReleaseServer())
            // 设置请求处理策略
            .setHandler(RequestHandler(this)) // 设置请求参数拦截器
            .setInterceptor(object : IRequestInterceptor {
                override fun interceptArguments(
                    httpRequest: HttpRequest<*>, params: HttpParams, headers: HttpHeaders
                ) {
                    // Both headers are computed for each request: the timestamp is the current
                    // epoch milliseconds, and the token is read from UserCache each time, so a
                    // token that changes after startup is picked up without reconfiguring.
                    headers.put("timestamp", System.currentTimeMillis().toString())
                    headers.put("access_token", UserCache.getUserAccessToken(this@BaseApplication))
                }
            }) // 设置请求重试次数
            .setRetryCount(0) // 设置请求重试时间
            .setRetryTime(2000).into()
    }

    private fun initAutoSize() {
        AutoSize.initCompatMultiProcess(this)
        // 不适配系统字体大小
        AutoSizeConfig.getInstance()
            .setExcludeFontScale(true)
            .setLog(false)
    }

    /**
     * 保存群的一些配置
     * @param groupJid 群的Jid
     * @param mGroupShowRead 显示消息送达状态 1显示 其他为不显示
     * @param mGroupAllowSecretlyChat 允许发送名片 1允许，其他不允许
     * @param mGroupAllowConference 允许普通成员发送会议邀请 1允许，其他不允许
     * @param mGroupAllowSendCourse 允许普通成员发送课程 1允许，其他不允许
     * @param mGroupTalkTime 群禁言时间，大于0为全员禁言
     * @param mGroupAllowLive 允许普通成员创建直播 1允许，其他不允许
     */
    fun saveGroupPartStatus(
        groupJid: String,
        mGroupShowRead: Int,
        mGroupAllowSecretlyChat: Int,
        mGroupAllowConference: Int,
        mGroupAllowSendCourse: Int,
        mGroupTalkTime: Long,
        mGroupAllowLive: Int
    ) {
        // Opens one editor, stages all six flags through the overload below, and saves them
        // together with apply, which writes asynchronously.
        val edit = PreferenceUtils.getPreferences(context!!).edit()
        saveGroupPartStatus(
            edit,
            groupJid,
            mGroupShowRead,
            mGroupAllowSecretlyChat,
            mGroupAllowConference,
            mGroupAllowSendCourse,
            mGroupTalkTime,
            mGroupAllowLive
        )
        edit.apply()
    }

    /**
     * This overload only stages values on an editor the caller supplies and never saves, so a
     * caller can batch several groups and apply once. Each key is a fixed prefix followed by the
     * Jid, so groupJid "g1" gives the key "is_show_read" + "g1".
     */
    fun saveGroupPartStatus(
        edit: SharedPreferences.Editor,
        groupJid: String,
        mGroupShowRead: Int,
        mGroupAllowSecretlyChat: Int,
        mGroupAllowConference: Int,
        mGroupAllowSendCourse: Int,
        mGroupTalkTime: Long,
        mGroupAllowLive: Int
    ) {
        // Only the value 1 counts as enabled: 1 stores true, while 0 or 2 store false.
        edit.putBoolean("is_show_read" + groupJid, mGroupShowRead == 1)
        edit.putBoolean("is_send_card" + groupJid, mGroupAllowSecretlyChat == 1)
        edit.putBoolean("is_allow_normal_conference" + groupJid, mGroupAllowConference == 1)
        edit.putBoolean("is_allow_normal_send_course" + groupJid, mGroupAllowSendCourse == 1)
        // Mute-all is derived from a time rather than a flag: a talk time of 3600 stores true, and
        // 0 or a negative value stores false.
        edit.putBoolean("group_all_shut_up" + groupJid, mGroupTalkTime > 0)
        edit.putBoolean("is_allow_normal_live" + groupJid, mGroupAllowLive == 1)
    }

    /**
     * Resolves five directories. Each one uses the app's external files directory of that type,
     * creating it if missing, and falls back to a path under filesDir/external when the external
     * lookup returns null; fallback paths are not created here.
     */
    private fun initAppDir() {
        val filesDir = File(getFilesDir(), "external")
        var dir = getExternalFilesDir(null)
        if (dir != null && !dir.exists()) dir.mkdirs()
        // For the root directory the fallback is filesDir/external itself, with no type subfolder.
        mAppDir = (if (dir == null) filesDir else dir).getAbsolutePath()
        dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (dir != null && !dir.exists()) dir.mkdirs()
        mPicturesDir = (if (dir == null) File(
            filesDir,
            Environment.DIRECTORY_PICTURES
        ) else dir).getAbsolutePath()
        dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC)
        if (dir != null && !dir.exists()) dir.mkdirs()
        mVoicesDir = (if (dir == null) File(
            filesDir,
            Environment.DIRECTORY_MUSIC
        ) else dir).getAbsolutePath()
        dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        if (dir != null && !dir.exists()) dir.mkdirs()
        mVideosDir = (if (dir == null) File(
            filesDir,
            Environment.DIRECTORY_MOVIES
        ) else dir).getAbsolutePath()
        dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (dir != null && !dir.exists()) dir.mkdirs()
        mFilesDir = (if (dir == null) File(
            filesDir,
            Environment.DIRECTORY_DOWNLOADS
        ) else dir).getAbsolutePath()
    }

    companion object {
        // 应用程序上下文对象
        var context: Context? = null
        var IS_OPEN_RECEIPT = true
        var IS_OPEN_CLUSTER = false
        var IS_SUPPORT_MULTI_LOGIN = false
        var IS_SUPPORT_SECURE_CHAT = true
        var mUserStatus = 0
        var avatarThumbHead = ""
        var avatarGroupThumbHead = ""
        var avatarTrueHead = ""
        var avatarGroupTrueHead = ""
        var instance: BaseApplication? = null
        /**
         * These paths stay empty strings until initAppDir fills them during onCreate.
         */
        var mAppDir = ""
        var mPicturesDir = ""
        var mVoicesDir = ""
        var mVideosDir = ""
        var mFilesDir = ""
        var IsRingId = "Empty"

        var mRoomKeyLastCreate = "compatible"

        //标记是否为新登陆
        var isNewLogin = true
    }
}
