/*
 * Binds one fixed type to a callback, giving a no-argument action that reports that type each time
 * it runs.
 */
package com.evrovik.workload

import com.evrovik.base.model.data.BroadObjectType

/**
 * 对象类型选项点击：回传对应的 [BroadObjectType]。
 */
internal class BroadObjectTypeSelectionAction(
    private val callback: (BroadObjectType) -> Unit,
    private val type: BroadObjectType,
) : () -> Unit {
    override fun invoke() {
        callback(type)
    }
}
