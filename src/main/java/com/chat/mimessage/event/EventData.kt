package com.chat.mimessage.event

/**
 * EventBus 消息：channelCode 区分用途
 */
class EventData<T>(val channelCode: Int, val data: T?)
