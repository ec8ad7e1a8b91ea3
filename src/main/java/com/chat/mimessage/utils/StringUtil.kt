/*
 * Formats minutes as days, hours and minutes, formats timestamps as date strings, tests for a CJK
 * character and masks phone numbers.
 */
package com.chat.mimessage.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

object StringUtil {

    /**
     * 分钟------>天时分
     */
    fun formatDate(time: Int): String {
        // Hours are left out when zero but minutes are always shown. For example, 1500 gives 1
        // day, then 60 minutes left, which is "1天1小时0分钟".
        val buffer = StringBuffer()
        var minutes = time
        var day = minutes / 60 / 24
        if (day > 0) {
            buffer.append(day).append("天")
            minutes -= day * 24 * 60
        }
        var hour = minutes / 60
        var min = minutes % 60
        if (hour > 0) buffer.append(hour).append("小时")
        buffer.append(min).append("分钟")
        return buffer.toString()
    }

    /**
     * 判断一个字符是否是中文
     */
    fun checkCharCN(c: Char): Boolean =
        Pattern.compile("[\u4E00-\u9FA5]").matcher("$c").matches()

    /**
     * 时间戳---->时间字符串
     */
    fun formatTime(timeStamp: Long, format: String): String {
        // Uses the device's default locale and time zone.
        return SimpleDateFormat(format).format(Date(timeStamp))
    }

    /**
     * 时间戳---->时间格式
     */
    fun couponDate(time: Long):String = formatTime(time,"yyyy/MM/dd HH:mm")

    /**
     * 格式化手机号码
     */
    fun showPhoneNumber(phone: String): String {
        var p = phone
        try {
            // Every run of 11 digits keeps its first three and last four digits, so "13812345678"
            // becomes "138****5678".
            p = phone.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
        } catch (e: Exception) {
        }
        return p
    }
}
