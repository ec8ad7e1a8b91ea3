package com.chat.mimessage.livedatabus.event

/** Upload progress (0 to 100) of the message id. */
class ChatMsgRateUpdate(val id: String, val rate: Int)
