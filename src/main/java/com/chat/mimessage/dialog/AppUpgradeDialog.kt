/*
 * Bottom popup that shows an upgrade's version and notes, then sends the user to an app market.
 * showDialog stores the data and callback and shows the popup through the shared builder, which
 * leads to onCreate binding the views. Back press and outside touch never dismiss it, and
 * needForceUpdate also hides cancel, so a forced upgrade cannot be closed from the dialog itself.
 */
package com.chat.mimessage.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.bean.AppUpgradeBean
import com.chat.mimessage.utils.OnDialogDismissCallback
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.getAppColor
import com.chat.mimessage.utils.setTriggerDelay
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 应用升级弹窗
 *
 */
class AppUpgradeDialog(context: Context) : BottomPopupView(context) {
    /**
     * Built once per dialog; showDialog adds the back and touch settings, and onCreate adds the
     * dismiss callback.
     */
    private val xPopup: XPopup.Builder = XPopup.Builder(context)
        .navigationBarColor(getAppColor(context, R.color.transparent))
        .enableDrag(false)
        .isDestroyOnDismiss(true)


    /**
     * showDialog must set this before the popup is created, because onCreate reads it and lateinit
     * access would throw.
     */
    private lateinit var appUpgradeBean: AppUpgradeBean
    private var dismissCallback: OnDialogDismissCallback? = null


    /**
     * Set this before showDialog, because onCreate and each confirm click read it.
     */
    var needForceUpdate = false

    override fun onCreate() {
        super.onCreate()
        val versionTV = findViewById<TextView>(R.id.home_upgrade_version_tv)
        val cancelTV = findViewById<TextView>(R.id.home_app_upgrade_cancel_tv)
        cancelTV.setTriggerDelay(600)
        cancelTV.setOnClickListener {
            if (cancelTV.clickEnable()) {
                dismiss()
            }
        }
        val confirmTV = findViewById<TextView>(R.id.home_app_upgrade_confirm_tv)
        confirmTV.setTriggerDelay(600)
        confirmTV.setOnClickListener {
            if (confirmTV.clickEnable()) {
                // With a forced update, the dialog stays open after the market is opened.
                if (!needForceUpdate) {
                    dismiss()
                }
                // Prefers the application context; toMarket adds FLAG_ACTIVITY_NEW_TASK so a
                // non-activity context can start the activity.
                toMarket(BaseApplication.context ?: this@AppUpgradeDialog.context)
            }
        }
        val upgradeContentTV = findViewById<TextView>(R.id.home_app_upgrade_content_tv)
        upgradeContentTV.text = appUpgradeBean.desc
        versionTV.text = appUpgradeBean.versionNo
        if (needForceUpdate) {
            cancelTV.visibility = View.GONE
        }
        xPopup.setPopupCallback(object : SimpleCallback() {
            override fun onDismiss(popupView: BasePopupView) {
                super.onDismiss(popupView)
                // Cleared after the call, so the callback fires at most once per showDialog.
                dismissCallback?.onDismiss()
                dismissCallback = null
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.home_dialog_app_upgrade_layout
    }

    override fun getPopupHeight(): Int {
        // A fixed 430 dp height, converted to pixels for the current screen.
        return AutoSizeUtils.dp2px(context, 430F)
    }

    fun showDialog(data: AppUpgradeBean, dismissCallback: OnDialogDismissCallback) {
        this.dismissCallback = dismissCallback
        appUpgradeBean = data
        xPopup
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this).show()
    }

    /**
     * 跳转到应用市场
     */
    fun toMarket(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // If no app handles the market scheme, the catch opens a web page for the same package
            // id instead; a failure there is not caught.
            intent.data = Uri.parse("market://details?id=" + context.packageName)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort("未检测到应用宝")
            intent.data =
                Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=" + context.packageName)
            context.startActivity(intent)
        }
    }
}
