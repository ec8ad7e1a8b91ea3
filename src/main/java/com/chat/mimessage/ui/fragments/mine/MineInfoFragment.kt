/*
 * Shows the signed-in user's avatar, nickname, ID and mobile, and lets the nickname and avatar be
 * changed. The user is read from UserDao by the cached user id and kept in mUser. Each change goes
 * to the server first and, only on success, is applied here and posted on LiveDataBus under
 * "userInfoUpdate". A new avatar is read from the picked picture, posted to avatarTrueHead on the
 * IO dispatcher, and then its update time is saved and the avatar is loaded again.
 */
package com.chat.mimessage.ui.fragments.mine

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentMineInfoBinding
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.UserAvatarDao
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.net.TokenInterceptor
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.CommonViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 我的信息：头像，昵称（可修改）、ID、手机号
 */
class MineInfoFragment : BaseFragment<FragmentMineInfoBinding>() {

    private val viewModel: CommonViewModel by activityViewModels()
    private val mAdapter = InfoAdapter()
    /**
     * mUser stays null until initData finds the user locally, and nickname editing does nothing
     * while it is null.
     */
    private var mUser: User? = null

    override fun getViewBinding() = FragmentMineInfoBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, R.string.user_info.toStringValue(), true)
        mBinding.rc.adapter = mAdapter
    }

    override fun initListener() {
        super.initListener()
        // Only position 0, the nickname row, reacts to taps.
        mAdapter.setOnItemClickListener { _, _, position -> if (position == 0) editNickName() }
        mBinding.ivAvatarUpdate.safeClick { pickAvatar() }
    }

    override fun initData() {
        super.initData()
        // With no local user, the list stays empty and mUser stays null.
        UserDao.getInstance().getUserByUserId(UserCache.getUserId(requireContext()))?.let(::updateUI)
        loadAvatar()
    }

    private fun loadAvatar() {
        val uid = UserCache.getUserId(requireContext())
        // For example, uid "123456" gives 123456 % 10000 = 3456, so the path is the thumb head,
        // then /3456/123456.jpg. The id must parse as an Int, or toInt() throws.
        val avatar = BaseApplication.avatarThumbHead + File.separator + uid.toInt() % 10000 + File.separator + uid + ".jpg"
        ImageUtils.loadAvatar(requireContext(), uid, avatar, mBinding.ivAvatar)
    }

    private fun pickAvatar() {
        // The variable is declared first so the callback below can refer to its own launcher and
        // unregister it.
        var launcher: ActivityResultLauncher<String>? = null
        // This registers directly on the activity's registry under a fixed key, which ties it to
        // no lifecycle. The callback unregisters after its one result, so the next pick can
        // register the same key again.
        launcher = requireActivity().activityResultRegistry.register("pickAvatar", ActivityResultContracts.GetContent()) {
            launcher?.unregister()
            // A cancelled pick gives null and changes nothing.
            it?.let(::uploadAvatar)
        }
        launcher.launch("image/*")
    }

    /** The picture is posted to my avatar's address; then my avatar shows anew here and on the me tab. */
    private fun uploadAvatar(uri: Uri) {
        val context = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            // Reading the stream and the blocking execute() run on the IO dispatcher, off the main
            // thread.
            val uploaded = withContext(Dispatchers.IO) {
                runCatching {
                    // The whole picture is read into memory. A null stream makes !! throw, and
                    // runCatching turns that into false.
                    val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                    val request = Request.Builder().url(BaseApplication.avatarTrueHead)
                        .post(RequestBody.create(MediaType.parse("image/jpeg"), bytes)).build()
                    // A new client with TokenInterceptor is built for each upload.
                    OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build()
                        .newCall(request).execute().use { it.isSuccessful }
                }.getOrDefault(false)
            }
            if (!uploaded) return@launch showToast("上传失败")
            // The update time is saved under my id before the avatar is loaded again.
            UserAvatarDao.getInstance().saveUpdateTime(UserCache.getUserId(context))
            loadAvatar()
            // The unchanged user object is posted so that listeners on "userInfoUpdate" refresh.
            mUser?.let { LiveDataBus.instance.with<User>("userInfoUpdate").postValue(it) }
        }
    }

    private fun updateUI(user: User) {
        mUser = user
        // The row order matters: the nickname must stay at position 0 to match the click listener.
        mAdapter.submitList(
            listOf(
                R.string.edit_nickname.toStringValue() to user.nickName,
                "ID" to user.userId,
                R.string.mobile_number.toStringValue() to user.account
            )
        )
    }

    private fun editNickName() {
        // The field starts with the current nickname.
        val input = EditText(requireContext()).apply { setText(mUser?.nickName) }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.edit_nickname)
            .setView(input)
            .setNegativeButton(R.string.str_cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ -> updateNickName(input.text.toString().trim()) }
            .show()
    }

    /** The server keeps the new name; the local user and the me tab ("userInfoUpdate") follow. */
    private fun updateNickName(nickName: String) {
        // Without a loaded user, nothing is sent.
        val user = mUser ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val result = viewModel.updateUserInfo(mapOf("nickName" to nickName))
            if (!result.success) return@launch showToast(result.message)
            // This changes the same object held in mUser, so the saved user, the posted value and
            // the list all show the new name.
            user.nickName = nickName
            UserDao.getInstance().saveUser(user)
            LiveDataBus.instance.with<User>("userInfoUpdate").postValue(user)
            updateUI(user)
        }
    }

    class InfoAdapter : BaseQuickAdapter<Pair<String, String?>, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Pair<String, String?>?) {
            // A null item sets null texts on both views.
            holder.setText(R.id.tv_title, item?.first).setText(R.id.tv_content, item?.second)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_edit, parent)
    }
}
