package com.evrovik.base.text.rich

/**
 * 显示状态
 */
enum class ActionState {
    // 什么都不显示
    NothingShown,

    // 只显示键盘
    KeyboardShown,


    // 只显示 操作面板
    ActionShown,

    // 键盘和操作面板同时存在
    BothShown

}
