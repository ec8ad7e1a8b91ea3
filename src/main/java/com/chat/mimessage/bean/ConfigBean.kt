package com.chat.mimessage.bean

/**
 * App 的静态参数配置（/config）
 */
data class ConfigBean(
    val address: String? = null,
    val website: String? = null,
    val downloadAvatarUrl: String? = null,
    val isOpenCluster: Int? = null,
    val isOpenSecureChat: Int? = null,
    val tcpPort: String? = null,
    val isOpenReceipt: Int = 0,
    val isOpenRegister: Int = 0,
    val isOpenSMSCode: Int = 0,
    val needRegditCode: Int = 0,
    val XMPPHost: String? = null,
    val XMPPDomain: String? = null,
    val xmppPingTime: Int = 0,
    val XMPPTimeout: Int = 0,
    val downloadUrl: String? = null,
    val ossUploadUrl: String? = null,
    val ossDownloadUrl: String? = null,
    val uploadUrl: String? = null,
    val h5Url: String? = null,
    val webChatUrl: String? = null,
    val isOpenOnlineStatus: Int? = null
)
