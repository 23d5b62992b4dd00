/*
 * On click, rebuilds the item's current work category, opens the selector over workloadTypes and
 * sends the chosen category to the view model's updateWorkCategory.
 */
package com.evrovik.workload

import android.view.View
import com.evrovik.workload.tools.WorkCategory

/**
 * 工作分类点击：弹出选择器并回写当前分类。
 */
internal class WorkCategoryClickHandler(
    private val item: FormItem,
    private val fragment: RegisterWorkLoadFragment,
    private val workloadTypes: List<WorkCategory>,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Only requestValue and content come from the item, and the second field is left empty.
        val currentWorkCategory = WorkCategory(
            item.requestValue.toString(),
            "",
            item.content.toString(),
        )
        selectWorkCategory(
            fragment,
            currentWorkCategory,
            workloadTypes,
        ) { workCategory ->
            fragment.viewModel.updateWorkCategory(
                workCategory,
            )
        }
    }
}
