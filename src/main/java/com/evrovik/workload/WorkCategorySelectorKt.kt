/*
 * Opens a single-choice work category picker. It registers a SelectorAdapter under a fresh UUID in
 * the shared selectorAdapterMap, puts that UUID into the dialog's arguments, and shows the dialog.
 * The picked list is reduced to its first element, or to null when nothing is picked.
 */
@file:JvmName("WorkCategorySelectorKt")

package com.evrovik.workload

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import com.evrovik.workload.tools.WorkCategory
import java.util.UUID

fun selectWorkCategory(
    fragment: Fragment,
    selectWorkCategoryCode: WorkCategory?,
    conditions: List<WorkCategory>,
    callback: (WorkCategory?) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = SelectorAdapter(
        hashSetOf(selectWorkCategoryCode),
        single = true,
        conditionCollection = conditions,
        callback = { select ->
            if (select.isEmpty()) {
                callback(null)
            } else {
                callback(select[0])
            }
        }
    )
    WorkCategorySelector().apply {
        arguments = Bundle().apply { putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid) }
    }.show(fragment, uuid, true)
}
