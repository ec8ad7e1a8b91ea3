/*
 * Reads QR codes from camera preview frames with ZXing and acts on the decoded text. CameraSource,
 * opened in initData, hands frames to decode. The first frame that yields a code closes the camera
 * and goes to onScanned. The text must start with the website and carry a chatId. Then action
 * "user" opens that profile, action "group" joins the room and opens its chat, and any other text
 * shows a message and pops back. Both navigations use leaveScan.
 */
package com.chat.mimessage.ui.fragments.scan

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import camera.CameraSource
import com.alibaba.fastjson.JSON
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentScanBinding
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.ChatViewModel
import com.chat.mimessage.viewmodel.IMViewModel
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import kotlinx.coroutines.launch

/**
 * 扫一扫：识别相机画面中的二维码。本应用的二维码（QRCodeFragment 生成，
 * "<website>?action=user|group&chatId=<id>[&inviteUserId=]"）打开用户资料或加入群组，其它内容提示无法识别
 */
class ScanFragment : BaseFragment<FragmentScanBinding>() {

    companion object {
        /**
         * This is the entry point used by MineWebFragment.
         */
        fun toScan(controller: NavController) {
            controller.navigate(R.id.action_to_scan)
        }
    }

    private val chatViewModel: ChatViewModel by activityViewModels()
    private val imViewModel: IMViewModel by activityViewModels()
    /**
     * The camera stays null until initData() opens it, and it is closed after a successful decode
     * and in onDestroyView().
     */
    private var camera: CameraSource? = null

    /** What a code opens replaces the scan page, so that coming back does not scan it again. */
    private val leaveScan = navOptions { popUpTo(R.id.scanFragment) { inclusive = true } }

    override fun getViewBinding() = FragmentScanBinding.inflate(layoutInflater)

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus, false)
        setToolBarStyle(mBinding.toolbar.root, toStringValue(R.string.str_scan), bgColor = R.color.transparent)
    }

    override fun initData() {
        // decode is the per-frame callback.
        camera = CameraSource.open(requireContext(), ::decode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The camera is closed when the view goes, whether or not a code was read.
        camera?.close()
    }

    /** One preview frame (NV21: its first width * height bytes are the luminance). */
    private fun decode(frame: ByteArray, width: Int, height: Int) {
        // The whole frame is used as the crop area, without mirroring.
        val source = PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)
        val text = try {
            // Each frame gets a fresh reader and a HybridBinarizer.
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            // A frame with no code is dropped, and scanning goes on with the next one.
            return
        }
        // The camera is closed before acting on the text.
        camera?.close()
        onScanned(text)
    }

    /** Joins the room of the jid unless I am in it, keeps it as a conversation and opens its chat. */
    private fun joinGroup(jid: String) {
        val userId = UserCache.getUserId(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            val info = chatViewModel.getRoomInfo(jid)
            // When there is no room info, the scan page shows the message and closes.
            var room = info.data ?: return@launch leave(info.message)
            // A null member on the room info is taken as not yet joined.
            if (room.member == null) {
                // My id is sent as a JSON array, for example ["123"].
                val joined = chatViewModel.addMemberToRoom(room.id, JSON.toJSONString(listOf(userId)), 1)
                if (joined.failure) return@launch leave(joined.message)
                // The room is fetched again after joining. If that fails, it stops without saving
                // anything or showing a message.
                room = chatViewModel.getRoomInfo(room.id).data ?: return@launch
            }
            // The room is saved locally and then read back as a Friend by its jid, which is the
            // form the chat page takes.
            FriendDao.getInstance().saveRooms(userId, listOf(room))
            val friend = FriendDao.getInstance().getFriend(userId, room.jid)
            // The previous chat is left before the view model's current chat id and friend point
            // at this group.
            imViewModel.leaveChatPage()
            imViewModel.mCurrentChatId = friend.userId
            imViewModel.chatFriend = friend
            findNavController().navigate(R.id.action_to_chat, bundleOf("friend" to friend), leaveScan)
        }
    }

    private fun onScanned(text: String) {
        val uri = Uri.parse(text)
        // Only texts starting with the website give a chatId. For example,
        // "<website>?action=user&chatId=42" gives chatId "42" and action "user".
        val chatId = if (text.startsWith(UserCache.getWebsite())) uri.getQueryParameter("chatId") else null
        // A missing or empty chatId makes the action null, which falls to the else branch.
        when (if (chatId.isNullOrEmpty()) null else uri.getQueryParameter("action")) {
            "user" -> findNavController().navigate(R.id.action_to_user_info, bundleOf("user_id" to chatId), leaveScan)
            "group" -> joinGroup(chatId!!)
            else -> leave("无法识别的二维码")
        }
    }

    /** A code that opens nothing: says why and leaves the scan page, whose camera is closed. */
    private fun leave(message: String?) {
        showToast(message)
        // Popping back leaves the scan page, whose camera onDestroyView() closes.
        findNavController().popBackStack()
    }
}
