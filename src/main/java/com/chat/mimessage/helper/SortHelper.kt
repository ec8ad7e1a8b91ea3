package com.chat.mimessage.helper

import com.chat.mimessage.bean.BaseSortData
import net.sourceforge.pinyin4j.PinyinHelper

/** Sorts list items under the first letter of their names, for the letter side bar. */
object SortHelper {

    /**
     * Items under their letter, A to Z, then # for names that start with neither a Latin letter
     * nor a Chinese character; a Chinese name goes under the first letter of its pinyin. Fills
     * existMap with each letter present and the index of its first item.
     */
    fun <T> toSortedModelList(
        list: List<T>, existMap: MutableMap<String, in Int>, name: (T) -> String?
    ): MutableList<BaseSortData<T>> {
        val sorted = list.map { item ->
            BaseSortData<T>().apply {
                data = item
                firstLetter = letterOf(name(item))
            }
        }.sortedWith(compareBy({ it.firstLetter == "#" }, { it.firstLetter }, { name(it.data!!) ?: "" }))
        sorted.forEachIndexed { index, item -> if (item.firstLetter !in existMap) existMap[item.firstLetter] = index }
        return sorted.toMutableList()
    }

    private fun letterOf(name: String?): String {
        val c = name?.firstOrNull() ?: return "#"
        val pinyin = PinyinHelper.toHanyuPinyinStringArray(c)?.firstOrNull()
        val letter = (pinyin?.first() ?: c).uppercaseChar()
        return if (letter in 'A'..'Z') letter.toString() else "#"
    }
}
