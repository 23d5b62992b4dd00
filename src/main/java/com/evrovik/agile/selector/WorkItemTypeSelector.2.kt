package com.evrovik.agile.selector

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

fun selectWorkItemType(
    fragment: Fragment,
    projectId: String,
    ifRemoveTaskType: Boolean,
    selected: WorkItemType?,
    callback: (WorkItemType) -> Unit
) {
    // The uuid keys the adapter in selectorAdapterMap and is also the dialog tag, so each call
    // gets its own entry.
    val uuid = UUID.randomUUID().toString()
    // The selection set holds null when nothing is selected. Only the first selected item reaches
    // the callback.
    val adapter = SelectorAdapter<WorkItemType>(
        hashSetOf(selected),
        multiSelect = false,
        onItemSelected = { init ->
            callback(init[0])
        }
    )
    // The selector finds its adapter through the uuid passed in its arguments
    selectorAdapterMap[uuid] = adapter
    val selector = WorkItemTypeSelector()
    selector.arguments = Bundle().also {
        // This key must match the one the selector reads its uuid from.
        it.putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        it.putString("work_item_type_projectId_argument", projectId)
        it.putBoolean("if_remove_task_type", ifRemoveTaskType)
    }
    selector.show(fragment, uuid, true)
}
