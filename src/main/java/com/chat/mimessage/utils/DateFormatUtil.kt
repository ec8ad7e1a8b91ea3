package com.chat.mimessage.utils

import android.content.Context
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication

/** The labels of message expiry times and of who sees my online time, and their values. */
object DateFormatUtil {

    /** Expiry labels and days; -1 is never. */
    private val overTimes = listOf(
        R.string.permanent to -1.0, R.string.one_hour to 0.04, R.string.one_day to 1.0,
        R.string.one_week to 7.0, R.string.one_month to 30.0, R.string.one_season to 90.0,
        R.string.one_year to 365.0
    )

    /** Who sees my last online time, in the order of the values 0 to 3. */
    private val onlineStates = listOf(
        R.string.str_all_see, R.string.str_all_friend_see, R.string.str_all_contact_see, R.string.str_all_no_see
    )

    private fun string(id: Int) = BaseApplication.context!!.getString(id)

    /** The label of an expiry in days; 0 reads as never, an unlisted value as one year. */
    fun timeStr(days: Double): String =
        string(overTimes.firstOrNull { it.second == days || (days == 0.0 && it.second == -1.0) }?.first ?: R.string.one_year)

    /** The days of an expiry label; an unlisted label gives one year. */
    fun getOverTime(label: String): Double = overTimes.firstOrNull { string(it.first) == label }?.second ?: 365.0

    fun getOnlineItems(context: Context): List<String> = onlineStates.map { context.getString(it) }

    /** The value of an online-time label, 0 when unlisted. */
    fun getOnlineState(label: String): Int = onlineStates.indexOfFirst { string(it) == label }.coerceAtLeast(0)

    fun getOnlineStateStr(state: Int): String = string(onlineStates.getOrElse(state) { onlineStates[0] })
}
