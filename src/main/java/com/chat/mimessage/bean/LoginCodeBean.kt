package com.chat.mimessage.bean

/** The reply to an SMS code request; code is the code sent. */
data class LoginCodeBean(var code: String? = null)
