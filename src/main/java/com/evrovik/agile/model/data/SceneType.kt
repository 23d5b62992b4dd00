package com.evrovik.agile.model.data

/**
 * Values start at 1, so value never equals ordinal; compare value.
 */
enum class SceneType(val value: Int) {
    // 系统视图
    SYSTEM(1),

    // 公共视图
    PUBLIC(2),

    // 个人视图
    PRIVATE(3),
}
