package com.chat.mimessage.livedatabus.event

/** A user's new display name (remark). */
class EventUser(val userId: String?, val name: String?)
