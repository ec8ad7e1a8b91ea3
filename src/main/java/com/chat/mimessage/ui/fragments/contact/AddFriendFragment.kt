/*
 * Runs the add-friend screen, with a transparent toolbar under a full status bar and three tap
 * targets. The search bar opens the friend search destination, and the scan row opens the scanner
 * through ScanFragment. The share row sends the configured website text through the system share
 * chooser. initView does the layout setup and initListener the click wiring, and each calls its
 * BaseFragment version first.
 */
package com.chat.mimessage.ui.fragments.contact

import android.content.Intent
import androidx.navigation.fragment.findNavController
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.databinding.FragmentAddFriendBinding
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.ui.fragments.scan.ScanFragment
import com.chat.mimessage.utils.safeClick
import com.chat.mimessage.utils.toStringValue

class AddFriendFragment : BaseFragment<FragmentAddFriendBinding>() {
    override fun getViewBinding(): FragmentAddFriendBinding {
        return  FragmentAddFriendBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(
            mBinding.toolbar.toolbar,
            toStringValue(R.string.str_friend_add),
            bgColor = R.color.transparent
        )
    }

    override fun initListener() {
        super.initListener()
        mBinding.searchLayout.root.safeClick {
            findNavController().navigate(R.id.action_to_search_friend)
        }

        mBinding.llScan.safeClick {
            ScanFragment.toScan(findNavController())
        }
        mBinding.llShareFriend.safeClick {
            // A plain ACTION_SEND text intent; wrapping it in a chooser makes the user pick the
            // target app each time.
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.addCategory(Intent.CATEGORY_DEFAULT)
            share.putExtra(
                Intent.EXTRA_TEXT,
                CoreManager.getInstance(requireContext()).config.website
            )
            share.type = "text/plain"
            // This assignment replaces any earlier flags, and NEW_TASK is then added, so both
            // flags end up set.
            share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val chooser = Intent.createChooser(share, getString(R.string.toShare))
            startActivity(chooser)
        }
    }
}
