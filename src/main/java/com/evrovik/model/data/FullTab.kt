package com.evrovik.model.data

/**
 * Full tab
 *
 * @property tab Tab
 * @property drawable Int
 * @property name String
 * @property isLock Boolean 是否有权限
 * @property notifications Int 通知数量
 */
class FullTab(
    val tab: Tab,
    val name: String,
    val menuId: Int,
    val drawable: Int,
    val isLock: Boolean
) {
    /**
     * Not set by the constructor; starts at 0 and is assigned after creation.
     */
    var notifications: Int = 0
}
