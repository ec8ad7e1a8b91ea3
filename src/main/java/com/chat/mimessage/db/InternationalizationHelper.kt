/*
 * Each call opens the prefix.json asset and parses it afresh with Gson into a list of Prefix, then
 * closes the reader; a null application context throws.
 */
package com.chat.mimessage.db

import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.db.bean.Prefix
import com.google.gson.Gson

/**
 * 国际区号表（assets/prefix.json）
 */
object InternationalizationHelper {

    fun getPrefixList(): List<Prefix> =
        BaseApplication.context!!.assets.open("prefix.json").reader().use {
            Gson().fromJson(it, Array<Prefix>::class.java).toList()
        }
}
