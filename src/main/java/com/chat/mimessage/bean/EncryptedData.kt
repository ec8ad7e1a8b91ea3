package com.chat.mimessage.bean

/** The reply to a login or a registration: the user id and the access token of the session. */
class EncryptedData(val userId: String = "", val accessToken: String = "")
