package com.chat.mimessage.bean

/** A notice to every user. status: 0 hidden, 1 banner and popup, 2 popup only. */
data class AllStationsNotice(
    var id: String? = null,
    var status: Int = 0,
    var content: String? = null
)
