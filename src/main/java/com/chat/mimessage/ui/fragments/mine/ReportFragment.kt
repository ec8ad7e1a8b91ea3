/*
 * Lets the user pick a reason and report either a single chat contact or a group member, depending
 * on the report type passed in the fragment arguments. initData picks the single or group reason
 * list, and initList shows it in a RecyclerView. Tapping a row opens a confirmation dialog, and
 * confirming calls goReport. goReport turns the row position into a numeric reason code, sends it
 * through the shared FriendViewModel, and closes the page on success.
 */
package com.chat.mimessage.ui.fragments.mine

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.mimessage.R
import com.chat.mimessage.adapter.ReportAdapter
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.Report
import com.chat.mimessage.databinding.FragmentReportBinding
import com.chat.mimessage.dialog.NormalDialog
import com.chat.mimessage.utils.showToast
import com.chat.mimessage.utils.toStringValue
import com.chat.mimessage.viewmodel.FriendViewModel
import kotlinx.coroutines.launch

class ReportFragment : BaseFragment<FragmentReportBinding>() {

    // 1为单聊人 其它群聊个体
    val reportType by lazy {
        // Read once, on first access. If there are no arguments this is null, and a missing key
        // makes getInt return 0, so either case falls into the group branch in initData.
        arguments?.getInt(report_type)
    }
    val toUserId by lazy {
        arguments?.getString(to_user_id)
    }

    companion object {
        const val report_type = "reportType"
        const val to_user_id = "toUserId"
        /***
         * @param reportType 举报类型 1为单聊人 其它群聊个体
         */
        fun toReportPage(controller: NavController, reportType: Int, toUserId: String) {
            // These keys are the same constants the lazy properties read back, so the bundle
            // becomes this fragment's arguments.
            val bundle = Bundle()
            bundle.putInt(report_type, reportType)
            bundle.putString(to_user_id, toUserId)
            controller.navigate(R.id.action_to_report, bundle)
        }
    }

    val groupReasons by lazy {
        mutableListOf(
            "群成员存在赌博行为", "群成员存在欺诈骗钱行为", "群成员发布不适当内容对我造成骚扰", "群成员传播谣言信息"
        )
    }

    /**
     * Each code lines up by index with the reason at the same position in groupReasons, so both
     * lists must keep the same length and order.
     */
    val groupReasonCodes by lazy {
        mutableListOf(
            200, 210, 220, 230
        )
    }

    val singleReasons by lazy {
        mutableListOf(
            "发布不适当内容对我造成骚扰",
            "发布色情内容对我造成骚扰",
            "发布违法违禁内容对我造成骚扰",
            "发布赌博内容对我造成骚扰",
            "发布政治造谣内容对我造成骚扰",
            "发布暴恐血腥内容对我造成骚扰",
            "发布其他违规内容对我造成骚扰",
            "存在欺诈骗钱行为",
            "此账号可能被盗用了",
            "存在侵权行为",
            "发布仿冒品信息"
        )
    }
    /**
     * Each code lines up by index with the reason at the same position in singleReasons, so both
     * lists must keep 11 entries in the same order.
     */
    val singleReasonCodes by lazy {
        mutableListOf(
            100, 101, 102, 103, 104, 105, 106, 120, 130, 140, 150
        )
    }

    private val friendViewModel: FriendViewModel by activityViewModels()

    override fun getViewBinding(): FragmentReportBinding {
        return FragmentReportBinding.inflate(layoutInflater)
    }

    override fun initView() {
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.toolbar, getString(R.string.report))
    }

    override fun initData() {
        super.initData()
        // Any value other than 1, including null, selects the group list; for example, reportType
        // 2 shows the four group reasons.
        if (reportType == 1) {
            initList(singleReasons)
        } else {
            initList(groupReasons)
        }
    }

    private fun initList(data: MutableList<String>) {
        mBinding.rc.run {
            layoutManager = LinearLayoutManager(requireContext())
            val reportAdapter = ReportAdapter(data)
            // position indexes the same list passed to initList, which is what lets goReport map
            // it to the code at that index.
            reportAdapter.setOnItemClickListener { adapter, view, position ->
                requireContext().run {
                    // Only the left button sends the report; the right callback does nothing, so
                    // the user stays on the list.
                    NormalDialog.build(this).showAndBindData(
                        toStringValue(R.string.tip),
                        toStringValue(R.string.confirm_report),
                        left = {
                            goReport(null, position)
                        }, right = {})
                }
            }
            adapter = reportAdapter
        }
    }

    fun goReport(report: Report?, position: Int) {
        // Example: reportType 1 and position 7 give singleReasonCodes[7], which is 120.
        val code = if (reportType == 1) {
            singleReasonCodes[position]
        } else {
            groupReasonCodes[position]
        }
        // Tied to the view lifecycle, so the request is cancelled if the view is destroyed before
        // it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            val resource = friendViewModel.report(
                reportType ?: 1, toUserId ?: "", code
            )
            // On failure nothing is shown and the page stays open, so the user can pick again.
            if (resource.success) {
                showToast(getString(R.string.report_ing))
                findNavController().popBackStack()
            }

        }

    }
}
