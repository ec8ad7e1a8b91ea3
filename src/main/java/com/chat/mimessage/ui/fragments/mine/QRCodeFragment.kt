/*
 * Shows a QR code for a user or a group and lets the user save it to the gallery or share it as an
 * image. The companion's toQRCodePage packs the id, name, invite id and group flag into a Bundle,
 * and operateParams reads those keys back into the four fields. initView and initData then use
 * these fields for the avatar, the labels and the QR link. The save and share handlers both
 * request storage or media permissions first. They then render the QR ImageView into a bitmap with
 * getBitmap.
 */
package com.chat.mimessage.ui.fragments.mine

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.navigation.NavController

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentQrcodeBinding
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.utils.AppUtils
import com.chat.mimessage.utils.FileUtils
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.requestPermission
import com.chat.mimessage.utils.setTriggerDelay
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.toStringValueFormat
import com.luck.picture.lib.permissions.PermissionChecker

import java.io.File

import me.jessyan.autosize.utils.AutoSizeUtils

class QRCodeFragment : BaseFragment<FragmentQrcodeBinding>() {

    /**
     * Set from the "isGroup" argument. It selects the group avatar lookup, the group tip text and
     * action=group in the QR link.
     */
    private var isGroup = false
    private var mUserId = ""
    private var mInviteId = ""
    private var mUserName = ""

    companion object {
        /**
         * The Bundle keys here must match the ones read in operateParams, or the fragment falls
         * back to its defaults (false and empty strings). inviteUserId defaults to empty, which
         * leaves the inviteUserId parameter out of the QR link.
         */
        fun toQRCodePage(controller: NavController, isGroup: Boolean = false,
                         userId: String, userName: String, inviteUserId: String = "") {
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putString("invite_id", inviteUserId)
            bundle.putBoolean("isGroup", isGroup)
            bundle.putString("user_name", userName)
            controller.navigate(R.id.action_to_user_code, bundle)
        }
    }

    override fun getViewBinding(): FragmentQrcodeBinding {
        return FragmentQrcodeBinding.inflate(layoutInflater)
    }

    override fun operateParams() {
        super.operateParams()
        // With no arguments at all, every field keeps its initial value.
        arguments?.let {
            isGroup = it.getBoolean("isGroup", false)
            mUserId = it.getString("userId", "")
            mUserName = it.getString("user_name", "")
            mInviteId = it.getString("invite_id", "")
        }
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(
            mBinding.toolbar.root, R.string.str_qrcode.toStringValue(),
            true, bgColor = R.color.transparent
        )
        // For users, an empty mUserId skips avatar loading. For groups, the friend record is
        // looked up either way.
        if (!isGroup) {
            if (mUserId.isNotEmpty()) {
                // Avatars are bucketed by id modulo 10000. For example, id "123456" gives
                // avatarThumbHead/3456/123456.jpg. mUserId must be numeric for toInt.
                val avatar = BaseApplication.avatarThumbHead + File.separator +
                        mUserId.toInt() % 10000 + File.separator + mUserId + ".jpg"
                LogUtils.d("avatar==>$avatar")
                ImageUtils.loadAvatar(
                    requireContext(),
                    mUserId, avatar, mBinding.ivAvatar
                )
            }
        } else {
            // Looks up the group's record in the friend table, keyed by the logged-in user's id
            // and the group id.
            val friend = FriendDao.getInstance().getFriend(
                UserCache.getUserId(
                    requireContext()
                ), mUserId
            )
            ImageUtils.loadGroupAvatar(requireContext(), friend, mBinding.ivAvatar)
        }
        mBinding.tvUserName.text = mUserName
        // Group tips use a fixed string. User tips format the app name into a template.
        mBinding.tvScanTips.text = if (isGroup) R.string.str_qrcode_tips_group.toStringValue() else
            R.string.str_format_qrcode_tips.toStringValueFormat(
                R.string.app_name.toStringValue()
            )
    }

    override fun initData() {
        super.initData()
        buildQRCode()
    }

    private fun buildQRCode() {
        // Example: isGroup false, id 42 and invite id 7 give
        // "<website>?action=user&chatId=42&inviteUserId=7". With an empty invite id, the last
        // parameter is left off.
        var url = "${UserCache.getWebsite()}?action=${if (isGroup) "group" else "user"}" +
                "&chatId=$mUserId"
        //  参数？来源于谁在后面用&分割
        url = if (mInviteId.isNotEmpty()) url + "&inviteUserId=" + mInviteId else url
        // The QR bitmap is a 200dp square converted to pixels. If createQRCode returns null, the
        // ImageView keeps its previous image.
        val size = AutoSizeUtils.dp2px(requireContext(), 200f)
        val bitmap = AppUtils.createQRCode(url, size, size)
        bitmap?.let {
            mBinding.ivQrCode.setImageBitmap(it)
        }
    }

    override fun initListener() {
        super.initListener()
        // Both handlers act only when clickEnable on the view returns true. A trigger delay of 600
        // is set on each view beforehand.
        mBinding.llSave.setTriggerDelay(600)
        mBinding.llSave.setOnClickListener {
            if (mBinding.llSave.clickEnable()) {
                requestPermission(
                    this,
                    if (DeviceUtils.getSDKVersionCode() >= 33) permissonList13 else permissonList,
                    {
                        // Saves whatever is currently drawn in the QR ImageView, so it relies on
                        // buildQRCode having already set the bitmap.
                        val bitmap = getBitmap(mBinding.ivQrCode)
                        bitmap?.let { bm ->
                            FileUtils.saveImageToGallery(requireContext(), bm, true)
                        }
                    }
                )
            }
        }
        mBinding.llShare.setTriggerDelay(600)
        mBinding.llShare.setOnClickListener {
            if (mBinding.llShare.clickEnable()) {
                requestPermission(
                    this,
                    if (DeviceUtils.getSDKVersionCode() >= 33) permissonList13 else permissonList,
                    {
                        val bitmap = getBitmap(mBinding.ivQrCode)
                        bitmap?.let { bm ->
                            val savedPath = FileUtils.saveImageToGallery(requireContext(), bm, false)
                            savedPath?.let { path ->
                                if (path.isNotEmpty()) {
                                    var uri: Uri? = null
                                    try {
                                        // From API 30 the Uri comes from FileUtils.shareUri, read
                                        // right after the saveImageToGallery call above. Older
                                        // versions wrap the returned path in a file Uri.
                                        uri = if (DeviceUtils.getSDKVersionCode() >= 30)
                                            FileUtils.shareUri
                                        else
                                            Uri.fromFile(File(path))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    val share = Intent()
                                    share.action = Intent.ACTION_SEND
                                    share.addCategory(Intent.CATEGORY_DEFAULT)
                                    share.putExtra(Intent.EXTRA_STREAM, uri)
                                    share.type = "image/*"
                                    // Assigning flags replaces any earlier ones, so NEW_TASK is
                                    // added afterwards with addFlags.
                                    share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    val intent = Intent.createChooser(share, getString(R.string.toShare))
                                    // Each activity that resolves the chooser intent with
                                    // MATCH_DEFAULT_ONLY gets read and write access to the Uri.
                                    // This is on top of the read flag carried by the share intent.
                                    val resInfoList: List<ResolveInfo> =
                                        activity!!.packageManager.queryIntentActivities(
                                            intent, PackageManager.MATCH_DEFAULT_ONLY
                                        )
                                    for (resolveInfo in resInfoList) {
                                        val packageName = resolveInfo.activityInfo.packageName
                                        activity!!.grantUriPermission(
                                            packageName, uri,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        )
                                    }
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    private val permissonList = listOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val permissonList13 = listOf(Manifest.permission.READ_MEDIA_IMAGES)

    private fun saveQrCode() {
        if (PermissionChecker.isCheckReadImages(requireContext())) {
            val bitmap = getBitmap(mBinding.ivQrCode)
            bitmap?.let {
                FileUtils.saveImageToGallery(requireContext(), it, true)
            }
        }
    }

    /**
     * Turns on the view's drawing cache, builds it and passes it to Bitmap.createBitmap. Only then
     * is the cache destroyed and disabled again, which leaves the view's cache setting off on
     * return.
     */
    private fun getBitmap(view: View): Bitmap? {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.destroyDrawingCache()
        view.isDrawingCacheEnabled = false
        return bitmap
    }
}
