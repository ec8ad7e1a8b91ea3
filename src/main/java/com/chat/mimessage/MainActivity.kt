/*
 * Host screen. It picks the navigation graph by whether a stored access token is non-empty, and
 * hands its IMViewModel to the CoreManager singleton before any IM login. When a token is present,
 * the IM connection opens at once; otherwise toHome opens it after a login. Messages posted on
 * EventBus channels 8193–8195 are forwarded to CoreManager for sending.
 */
package com.chat.mimessage

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.chat.mimessage.base.BaseActivity
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.ActivityMainBinding
import com.chat.mimessage.im.CoreManager
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.NewFriendMessage
import com.chat.mimessage.viewmodel.IMViewModel

/**
 * 首页：已登录显示三个标签页（app_navigation），否则显示登录（login_navigation）
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Activity-scoped, so every CoreManager call from this screen sees the same instance.
     */
    private val imViewModel: IMViewModel by viewModels()
    private lateinit var navController: NavController

    override fun getViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // An empty token means logged out, so the login graph is loaded.
        val loggedIn = UserCache.getUserAccessToken(this).isNotEmpty()
        navController.setGraph(if (loggedIn) R.navigation.app_navigation else R.navigation.login_navigation)
        // Set before login() runs here or later in toHome, so the IM layer has the view model from
        // its first connection.
        CoreManager.getInstance(this).imViewModel = imViewModel
        if (loggedIn) CoreManager.getInstance(this).login()
        // The bottom menu items must use the same ids as the tab destinations, for both the tab
        // switching and the visibility check below.
        mBinding.bottomNav.setupWithNavController(navController)
        // The tab bar shows only on the three tab pages.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            mBinding.bottomNav.isVisible = mBinding.bottomNav.menu.findItem(destination.id) != null
        }
    }

    /** After a login: home replaces the login pages, and the IM connection opens. */
    fun toHome() {
        // setGraph starts the new graph at its start destination and drops the login pages from
        // the back stack.
        navController.setGraph(R.navigation.app_navigation)
        CoreManager.getInstance(this).login()
    }

    override fun isNeedEventBus() = true

    /** Messages to send: 8193 one-to-one, 8195 group, 8194 friend-system. */
    override fun handleEventBus(channelCode: Int, data: Any?) {
        when (channelCode) {
            // data must be a ChatMessage here; any other type throws ClassCastException.
            // channelCode 8195 sets the group flag.
            8193, 8195 -> CoreManager.getInstance(this).sendChatMessage(data as ChatMessage, channelCode == 8195)
            8194 -> CoreManager.getInstance(this).sendNewFriendMessage(data as NewFriendMessage)
        }
    }
}
