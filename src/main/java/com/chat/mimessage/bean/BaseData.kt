package com.chat.mimessage.bean

/**
 * 服务端返回的统一结构：resultCode 为 1 表示成功
 */
class BaseData<T>(
    val resultCode: Int = 0,
    val resultMsg: String? = null,
    val data: T? = null
)
