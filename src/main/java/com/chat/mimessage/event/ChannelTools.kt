/*
 * Wraps the default EventBus. Posts go out as EventData tagged with a channel code, and register
 * skips a subscriber that is already registered, which EventBus would reject.
 */
package com.chat.mimessage.event

import org.greenrobot.eventbus.EventBus

/**
 * EventBus 的注册与发送
 */
object ChannelTools {

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unRegister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    fun postChannel(channelCode: Int, data: Any?) {
        EventBus.getDefault().post(EventData(channelCode, data))
    }
}
