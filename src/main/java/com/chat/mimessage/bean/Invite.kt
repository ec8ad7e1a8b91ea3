package com.chat.mimessage.bean

/** A user invited into a room. */
data class Invite(var invitedId: String? = null, var invitedName: String? = null)
