/*
 * Shows the signed-in user's profile tab. On data load it looks up the cached user id through
 * UserDao and fills in the name, the formatted id and the avatar. Any User posted on the
 * "userInfoUpdate" bus fills the same views again through updateUI. Clicks on the settings, about,
 * web, QR and collect items go through onClick, while the scan icon and the id text navigate
 * directly.
 */
package com.chat.mimessage.ui.fragments.mian

import android.view.View
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.LogUtils
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.FragmentMineBinding
import com.chat.mimessage.db.bean.User
import com.chat.mimessage.db.dao.UserDao
import com.chat.mimessage.livedatabus.LiveDataBus
import com.chat.mimessage.ui.fragments.mine.QRCodeFragment
import com.chat.mimessage.ui.fragments.scan.ScanFragment
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.safeClick
import java.io.File

/**
 * 我的
 */
class MineFragment : BaseFragment<FragmentMineBinding>(), View.OnClickListener {
    override fun getViewBinding(): FragmentMineBinding =
        FragmentMineBinding.inflate(layoutInflater)

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        // These items all go to onClick, which picks a navigation target by view id; an id not
        // listed there does nothing.
        mBinding.stSetting.safeClick {
            onClick(it)
        }
        mBinding.stAboutUs.safeClick { onClick(it) }
        mBinding.stMineWeb.safeClick { onClick(it) }
        mBinding.ivMineQr.safeClick { onClick(it) }
        mBinding.stCollect.safeClick {
            onClick(it)
        }
        mBinding.ivMineQrScan.safeClick {
            ScanFragment.toScan(findNavController())
        }
        mBinding.tvUserId.safeClick { findNavController().navigate(R.id.action_to_mine_info_fragment) }
    }

    override fun initData() {
        super.initData()
        // requireContext throws when the fragment is not attached, so the lookup only runs while
        // added; if no user is found, the views keep their layout text.
        if (isAdded) {
            UserDao.instance.getUserByUserId(UserCache.getUserId(requireContext()))?.let {
                updateUI(it)
            }
        }
    }

    private fun updateUI(user: User) {
        mBinding.tvUserName.text = user.nickName
        mBinding.tvUserId.text = String.format(
            toStringValue(R.string.str_app_id_format), user.userId
        )
        //  加载头像
        val userId = user.userId
        mBinding.ivAvatar.apply {
            // The path is avatarThumbHead/(userId mod 10000)/userId.jpg, so "123456" gives
            // .../3456/123456.jpg; a null id uses folder 0 and an empty name, and a non-numeric id
            // makes toInt throw.
            val avatarUrl =
                "${BaseApplication.avatarThumbHead}${File.separator}${(userId ?: "0").toInt() % 10000}${File.separator}${userId ?: ""}.jpg"
            LogUtils.d("avatar==>$avatarUrl")
            ImageUtils.loadAvatar(
                requireContext(),
                userId ?: "",
                avatarUrl,
                this
            )
        }
    }

    override fun initListener() {
        super.initListener()
        // Re-runs updateUI with each posted User, using this fragment as the lifecycle owner.
        LiveDataBus.instance.with<User>("userInfoUpdate").observe(this) {
            updateUI(it)
        }
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.st_setting -> {
                findNavController().navigate(R.id.action_mineFragment_to_settingFragment)
            }

            R.id.st_about_us -> {
                findNavController().navigate(R.id.action_mineFragment_to_aboutFragment)
            }

            R.id.st_mine_web -> {
                findNavController().navigate(R.id.action_mineFragment_to_mineWebFragment)
            }

            R.id.iv_mine_qr -> {
                // The name is taken from the view, so it is whatever updateUI last set, while the
                // id comes from UserCache rather than the formatted id text.
                QRCodeFragment.toQRCodePage(
                    findNavController(),
                    userName = mBinding.tvUserName.text.toString(),
                    userId = UserCache.getUserId(requireContext()),
                )
            }

            R.id.st_collect -> {
                findNavController().navigate(R.id.action_to_collect)
            }
        }
    }
}
