/*
 * Immutable holder pairing a boolean flag and integer status with an optional description.
 */
package com.chat.mimessage.bean

data class TypeBean(val type: Boolean, val status : Int, val describe: String?)
