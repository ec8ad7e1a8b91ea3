package cn.weldalia.inputview.entity

/**
 * 功能面板的一格：图标和名称
 */
data class FunctionEntity(val iconRes: Int, val title: String)
