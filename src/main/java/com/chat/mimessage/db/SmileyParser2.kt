package com.chat.mimessage.db

import android.content.Context
import com.chat.mimessage.R

/**
 * 表情表：由 e_序号_名称 的图片得到 "[名称]" 到图片的对应关系
 */
class SmileyParser2 private constructor() {

    private val smileys = LinkedHashMap<String, Int>()

    /** Reloads the emoji table from the e_NN_name drawables, in their numeric order. */
    fun notifyUpdate() {
        smileys.clear()
        R.drawable::class.java.fields
            .filter { EMOJI.matches(it.name) }
            .sortedBy { it.name }
            .forEach { smileys["[" + EMOJI.find(it.name)!!.groupValues[1] + "]"] = it.getInt(null) }
    }

    companion object {
        private val EMOJI = Regex("e_\\d+_(\\w+)")
        private var instance: SmileyParser2? = null

        fun getInstance(context: Context): SmileyParser2 =
            instance ?: SmileyParser2().also { instance = it }
    }
}
