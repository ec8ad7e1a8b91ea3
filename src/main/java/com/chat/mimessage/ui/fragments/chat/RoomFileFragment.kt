/*
 * Shows the files shared in one chat room and lets the user add more. The room id comes from the
 * "roomId" argument, and the list is fetched through the activity-scoped ChatViewModel. The
 * toolbar's right button opens a file choice. A file picked in the dialog or from the system
 * document picker is uploaded, then registered with the room through addRoomFile, and a successful
 * registration reloads the whole list.
 */
package com.chat.mimessage.ui.fragments.chat

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.chat.mimessage.R
import com.chat.mimessage.adapter.RoomFileAdapter
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.FileBean
import com.chat.mimessage.databinding.FragmentRoomFileBinding
import com.chat.mimessage.dialog.SelectFileDialog
import com.chat.mimessage.helper.FileOpenWays
import com.chat.mimessage.helper.UploadHelper
import com.chat.mimessage.sp.UserSp
import com.chat.mimessage.utils.FileUtils
import com.chat.mimessage.viewmodel.ChatViewModel
import java.io.File
import kotlinx.coroutines.launch

class RoomFileFragment : BaseFragment<FragmentRoomFileBinding>() {
    private val chatViewModel: ChatViewModel by activityViewModels()
    /**
     * Stays empty unless operateParams finds a "roomId" argument; every fetch and every upload
     * registration uses it.
     */
    var roomId = ""

    override fun getViewBinding(): FragmentRoomFileBinding {
        return FragmentRoomFileBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        setTitle()
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    private fun loadData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val files = chatViewModel.getRoomFile(roomId)
            // A failed or empty result leaves whatever list is already shown.
            if (files.success) {
                if (files.data?.isNotEmpty() == true) {
                    setList(files.data!!.toMutableList())
                }
            }
        }
    }

    fun setList(data: MutableList<FileBean>) {
        // Each call installs a fresh layout manager and adapter, so a reload replaces the list
        // rather than updating it.
        mBinding.rc.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rc.adapter = RoomFileAdapter(data)
    }

    private fun setTitle() {
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.toolbar, getString(R.string.str_group_file), true, getString(R.string.upload), true, R.color.transparent)
    }

    override fun operateParams() {
        super.operateParams()
        arguments?.let {
            roomId = it.getString("roomId", "")
        }
    }

    override fun initListener() {
        super.initListener()
        mBinding.toolbar.tvRight.setOnClickListener {
            chooseFile()
        }
    }

    fun chooseFile() {
        SelectFileDialog(requireContext(), object : SelectFileDialog.OptionFileListener {
            override fun option(files: List<File>?) {
                // Each chosen file is uploaded and registered on its own; a null or empty choice
                // does nothing.
                if (!files.isNullOrEmpty()) {
                    files.forEach { file ->
                        uploadFiles(file)
                    }
                }
            }

            override fun intent() {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.setType("*/*")
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // REQUEST_CODE_SELECT_FILE identifies this document pick when the result comes back.
                startActivityForResult(intent, JolnChatFragment.REQUEST_CODE_SELECT_FILE)
            }
        }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The document picked with REQUEST_CODE_SELECT_FILE is uploaded as the dialog's files are.
        if (requestCode == JolnChatFragment.REQUEST_CODE_SELECT_FILE && resultCode == Activity.RESULT_OK) {
            // If the picked document's path can't be resolved, nothing is uploaded.
            FileUtils.getPath(requireContext(), data?.data)?.let { uploadFiles(File(it)) }
        }
    }

    private fun uploadFiles(file: File) {
        // The user id is read again for each upload, with an empty default passed in.
        val userId: String = UserSp.getInstance(requireContext()).getUserId("")
        // Of the three callbacks, the first only logs, the second hands the returned url on to
        // goShare, and the third, taking a string and a number, is empty.
        UploadHelper.uploadFileOther(viewLifecycleOwner, userId, file.absolutePath, { _: String, _: String ->
            LogUtils.d("上传失败")
        }, { _: String, url: String ->
            LogUtils.d("上传成功")
            goShare(file, url, userId)
        }, { _: String, _: Int ->
        })
    }

    private fun goShare(file: File, url: String, loginUserId: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The size is sent as the byte count in text, so a 2048-byte report.pdf goes up as
            // "2048", with the MIME type taken from its path.
            val result = chatViewModel.addRoomFile(roomId, loginUserId, file.length().toString(), url, FileOpenWays.getMIMEType(file.absolutePath), file.name)
            // Only a successful result that carries data triggers a reload of the list.
            if (result.success && result.data != null) {
                loadData()
            }
        }
    }
}
