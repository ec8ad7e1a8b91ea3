/*
 * Asks the server for the service config when the splash screen starts and keeps polling until
 * data comes back. The result is spread over preferences, SPUtils and static BaseApplication
 * fields, then saved through CoreManager. A user holding an access token next has their rooms
 * fetched and stored in FriendDao. Every path that reaches toNavigateHome opens MainActivity and
 * finishes the splash screen.
 */
package com.chat.mimessage.ui.splash

import android.content.Intent

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.chat.mimessage.MainActivity
import com.chat.mimessage.base.BaseActivity
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.ActivitySplashBinding
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.CoreStatusListener
import com.chat.mimessage.utils.PreferenceUtils
import com.chat.mimessage.viewmodel.CommonViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity<ActivitySplashBinding>(), CoreStatusListener {

    private val viewModel : CommonViewModel by viewModels()

    override fun getViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        // The activity is passed twice, and the manager is used below only for saveConfigBean.
        val manager = CoreManager(this,this)
        lifecycleScope.launch {
            var resource = viewModel.loadServiceConfig()
            // On failure or null data the config is asked for again every 3 s, until the server answers.
            while (resource.data == null) { delay(3000); resource = viewModel.loadServiceConfig() }
            // Navigation happens only inside this branch, so data that arrives with success false
            // leaves the splash screen showing.
            if(resource.success){
                val data = resource.data
                if(data != null){
                    val address = data.address
                    if(!address.isNullOrEmpty()){
                        PreferenceUtils.putString(this@SplashActivity,"cluster_area", address)
                    }
                    val website = data.website
                    if(website != null){
                        SPUtils.getInstance().put("website", website)
                    }
                    // A null downloadAvatarUrl counts as empty, so the prefix becomes just
                    // "avatar/t". With "cdn/" it becomes "cdn/avatar/t".
                    BaseApplication.avatarThumbHead = (data.downloadAvatarUrl ?: "") + "avatar/t"
                    // 头像大图
                    BaseApplication.avatarTrueHead = (data.downloadAvatarUrl ?: "") + "avatar/o"
                    // 群头像
                    BaseApplication.avatarGroupTrueHead = (data.downloadAvatarUrl ?: "") + "avatar_group/o"
                    // 群头像缩略图
                    BaseApplication.avatarGroupThumbHead = (data.downloadAvatarUrl ?: "") + "avatar_group/t"
                    // A null flag counts as 0, and only exactly 1 turns the feature on, so a value
                    // of 2 gives false.
                    BaseApplication.IS_OPEN_CLUSTER = (data.isOpenCluster ?: 0) == 1
                    // 是否开启是否支持端到端加密
                    BaseApplication.IS_SUPPORT_SECURE_CHAT = (data.isOpenSecureChat ?: 0) == 1
                    manager.saveConfigBean(data)
                    // The config is saved before leaving, because the splash screen finishes right
                    // after; a logged-in user's rooms are saved first.
                    if (UserCache.getUserAccessToken(this@SplashActivity).isEmpty()) toNavigateHome()
                    else getUserRooms(UserCache.getUserId(this@SplashActivity))

                }
            }

        }
    }

    /**
     * Rooms are saved under the cached user id taken from UserCache.
     */
    private fun getUserRooms(userId: String) {
        lifecycleScope.launch {
            val result = viewModel.getUserRooms()
            // Only a success or failure flag moves things on, and a result with neither keeps the
            // user on the splash screen.
            if(result.success || result.failure){
                if(result.success){
                    val rooms = result.data
                    // A null or empty room list skips saving but still navigates.
                    if (!rooms.isNullOrEmpty()) {
                        FriendDao.getInstance().saveRooms(userId,rooms)
                    }
                    toNavigateHome()
                }

                if(result.failure){
                    // On failure the app navigates anyway, and the message is only logged, with
                    // null logged as empty.
                    toNavigateHome()
                    LogUtils.d(result.message ?: "")
                }
            }

        }
    }

    private fun toNavigateHome() {
        startActivity(Intent(this,MainActivity::class.java))
        // Finishing removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        finish()
    }

    /**
     * The listener callback is empty, so core readiness does not change the splash flow.
     */
    override fun onCoreReady() {
    }
}
