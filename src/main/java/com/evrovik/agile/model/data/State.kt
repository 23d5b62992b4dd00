package com.evrovik.agile.model.data

/**
 * type matches StateType.key. Values outside 1..4 are read as CLOSE.
 */
data class State (
    val id: String,
    val name: String,
    val color: String,
    val type: Int // 1: 待处理 2: 进行中 3: 已完成 4: 已关闭
) {
}
