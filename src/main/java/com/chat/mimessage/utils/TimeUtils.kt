package com.chat.mimessage.utils

import android.content.Context
import android.text.format.DateUtils
import com.chat.mimessage.R
import java.text.SimpleDateFormat
import java.util.Date

object TimeUtils {

    /** Now, in milliseconds. */
    fun sk_time_current_time(): Long = System.currentTimeMillis()

    /** A message time: "HH:mm" for today, else "yyyy-MM-dd HH:mm". */
    fun sk_time_long_to_chat_time_simple_str(time: Long): String =
        SimpleDateFormat(if (DateUtils.isToday(time)) "HH:mm" else "yyyy-MM-dd HH:mm").format(Date(time))

    /**
     * A time as the lists show it: just now, minutes ago, "HH:mm" today, yesterday, else
     * "yyyy-MM-dd".
     */
    fun getFriendlyTimeDesc(context: Context, time: Long): String {
        val ago = sk_time_current_time() - time
        return when {
            ago < DateUtils.MINUTE_IN_MILLIS -> context.getString(R.string.friendly_time_just_now)
            ago < DateUtils.HOUR_IN_MILLIS ->
                context.getString(R.string.friendly_time_before_minute, ago / DateUtils.MINUTE_IN_MILLIS)
            DateUtils.isToday(time) -> SimpleDateFormat("HH:mm").format(Date(time))
            DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS) -> context.getString(R.string.friendly_time_yesterday)
            else -> SimpleDateFormat("yyyy-MM-dd").format(Date(time))
        }
    }
}
