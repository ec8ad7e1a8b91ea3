/*
 * Serializable value holding an emoji's code, name and source string.
 */
package cn.weldalia.inputview.entity

import java.io.Serializable

data class EmojiEntry(
    var code: String,
    var name: String,
    var src: String
) : Serializable
