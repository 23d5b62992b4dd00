/*
 * Forwards a picked broad object type from the fragment to its view model's updateBroadObjectType.
 */
package com.evrovik.workload

import com.evrovik.base.model.data.BroadObjectType

/**
 * 对象类型变更回调：同步到 ViewModel。
 */
internal class BroadObjectTypeChangeHandler(
    private val fragment: RegisterWorkLoadFragment,
) : (BroadObjectType) -> Unit {
    override fun invoke(selectedType: BroadObjectType) {
        fragment.viewModel.updateBroadObjectType(
            selectedType,
        )
    }
}
