/*
 * On click, opens the broad object selector for the form's foreign_type value with the view
 * model's childIds, then sends the picked object to updateOverview.
 */
package com.evrovik.workload

import android.view.View

/**
 * 所属对象点击：根据 foreign_type 弹出对象选择器并回写 overview。
 */
internal class ForeignTypeClickHandler(
    private val sourceMap: Map<String, FormItem>,
    private val fragment: RegisterWorkLoadFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // This throws when foreign_type is absent or its value is not a String.
        val foreignType = sourceMap["foreign_type"]?.requestValue as String
        selectBroadObject(
            fragment,
            fragment.viewModel.childIds,
            foreignType,
        ) { foreign ->
            fragment.viewModel.updateOverview(
                foreign,
            )
        }
    }
}
