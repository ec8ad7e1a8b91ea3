package com.chat.mimessage.bean

/** The newest app version: address is the download URL; isForceUpdate 1 forces the update. */
data class AppUpgradeBean(
    var address: String? = null,
    var versionNo: String? = null,
    var desc: String? = null,
    var isForceUpdate: Int = 0
)
