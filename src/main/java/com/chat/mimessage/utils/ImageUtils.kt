/*
 * Loads avatars, pictures and video thumbnails into ImageViews with Glide, and each extension does
 * nothing when the view is null. The avatar extension builds a file path under a base directory
 * from BaseApplication and passes it to ImageUtils.loadAvatar. ImageUtils keys each avatar's cache
 * on an update time from UserAvatarDao, so a new time makes Glide fetch it again. Group avatars
 * use a local picture path saved in preferences under the room jid when that file exists.
 */
package com.chat.mimessage.utils

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.signature.ObjectKey
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.UserAvatarDao
import com.chat.mimessage.enums.ImageLoadType
import java.io.File

fun ImageView?.loadAvatar(
    context: Context,
    url: String? = "",
    isThumb: Boolean = true,
    isGroup: Boolean = false,
    type: ImageLoadType = ImageLoadType.NET_WORK,
    isAppend: Boolean = true
) {
    if (this == null) return
    // The base directory depends on thumb or full size, and the group check below replaces it with
    // the group directories.
    var cacheHead = if (isThumb) {
        BaseApplication.avatarThumbHead
    } else {
        BaseApplication.avatarTrueHead
    }
    if (isGroup) {
        cacheHead = if (isThumb) {
            BaseApplication.avatarGroupThumbHead
        } else {
            BaseApplication.avatarGroupTrueHead
        }
    }
    // With isAppend false, the url is used unchanged as the whole address.
    var headUrl = if (isAppend) {
        // A numeric id is bucketed by its last four digits, e.g. "123456" gives
        // head/3456/123456.jpg. A null or empty url uses bucket 0, and non-numeric text throws
        // NumberFormatException.
        cacheHead + File.separator + "${url.orEmpty().ifEmpty { "0" }.toInt() % 10000}" + File.separator + "${url?:""}.jpg"
    } else {
        url ?: ""
    }
    LogUtils.d("avatar==>$headUrl")
    // The raw url is passed as the user id, so it is also the key for the update-time lookup.
    ImageUtils.loadAvatar(context, url?:"", headUrl, this)
}
fun ImageView?.loadImage(context: Context, url: String? = "", type: ImageLoadType = ImageLoadType.NET_WORK){
    if (this == null) return
    // NET_WORK loads the url string, and any other type loads it as a local File. Corners are
    // rounded with a 10-pixel radius.
    Glide.with(context)
        .load(if (type == ImageLoadType.NET_WORK) url else File(url))
        .centerCrop()
        .error(R.color.color_999999)
        .transform(RoundedCorners(10))
        .into(this)
}

fun ImageView?.asyncDisplayOnlineVideoThumb(
    context: Context,
    url: String? = ""
) {
    if (this == null) return
    Glide.with(context)
        .load(url)
        .centerCrop()
        .error(R.color.color_999999)
        .into(this)
}

fun ImageView?.loadLocalVideoThumb(
    context: Context,
    url: String? = "",
) {
    if (this == null) return
    Glide.with(context)
        .load(File(url))
        .centerCrop()
        .error(R.color.color_999999)
        .into(this)
}

/** 头像加载：用户头像、群头像（加载失败时显示纯色占位） */
object ImageUtils {

    /** The user's avatar at url; a new change time of the avatar loads it again. */
    fun loadAvatar(context: Context, userId: String, url: String, view: ImageView) {
        // The grey colour shows both while loading and on failure.
        Glide.with(context)
            .load(url)
            .signature(ObjectKey(UserAvatarDao.getInstance().getUpdateTime(userId)))
            .placeholder(R.color.color_999999)
            .error(R.color.color_999999)
            .into(view)
    }

    fun loadGroupAvatar(context: Context, friend: Friend?, view: ImageView) {
        // A null friend gives an empty room jid.
        loadGroupAvatar(context, friend?.userId ?: "", view)
    }

    /** A room's avatar: the local picture chosen for it, else the server's (by room jid). */
    fun loadGroupAvatar(context: Context, roomJid: String, view: ImageView) {
        // The saved path is used only if that file still exists, otherwise the server path is
        // built from the room jid.
        val local = PreferenceUtils.getString(context, roomJid)
        Glide.with(context)
            .load(if (local != null && File(local).exists()) File(local) else
                BaseApplication.avatarGroupThumbHead + File.separator + roomJid + ".jpg")
            .signature(ObjectKey(UserAvatarDao.getInstance().getUpdateTime(roomJid)))
            .placeholder(R.color.main_color)
            .error(R.color.main_color)
            .into(view)
    }
}
