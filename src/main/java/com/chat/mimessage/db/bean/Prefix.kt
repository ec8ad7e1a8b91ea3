package com.chat.mimessage.db.bean

/** 国家与手机号的国际区号 */
data class Prefix(val prefix: Int, val country: String)
