/*
 * Mutable, nullable holder of device type, login time, nickname, account and official name.
 */
package com.chat.mimessage.bean

data class TeamTip(
    var deviceType: Int? = 1,
    var loginTime: Long? = 0L,
    var nickName: String? = "",
    var account: String? = "",
    var officialName: String? = ""
)
