package com.chat.mimessage.livedatabus.event

/** A mute: type 1 of one member, 2 of the whole room; time in epoch seconds. */
class EventBanned(val type: Int, val roomId: String?, val time: Long, val isBanned: Boolean)
