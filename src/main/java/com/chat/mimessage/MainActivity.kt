package com.chat.mimessage

import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.chat.mimessage.base.BaseActivity
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.databinding.ActivityMainBinding

/**
 * 首页：已登录显示三个标签页（app_navigation），否则显示登录（login_navigation）
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    override fun getViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val loggedIn = UserCache.getUserAccessToken(this).isNotEmpty()
        navController.setGraph(if (loggedIn) R.navigation.app_navigation else R.navigation.login_navigation)
        mBinding.bottomNav.setupWithNavController(navController)
        // The tab bar shows only on the three tab pages.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            mBinding.bottomNav.isVisible = mBinding.bottomNav.menu.findItem(destination.id) != null
        }
    }
}
