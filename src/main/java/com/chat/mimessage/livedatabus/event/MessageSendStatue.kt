package com.chat.mimessage.livedatabus.event

/** The outcome of sending the message packId: its new messageState (1 sent, 2 failed). */
class MessageSendStatue(val packId: String, val statue: Int)
