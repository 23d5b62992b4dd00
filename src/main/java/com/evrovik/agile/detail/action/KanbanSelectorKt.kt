/*
 * Opens a KanbanSelector for one project and reports the choice to a callback through an adapter
 * registered under a fresh random uuid.
 */
package com.evrovik.agile.detail.action

import androidx.fragment.app.Fragment
import com.evrovik.agile.model.data.KanbanItem
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import android.os.Bundle
import java.util.UUID

fun selectKanban(
    fragment: Fragment,
    projectId: String,
    kanbanItem: KanbanItem?,
    callback: (select: KanbanItem?) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = SelectorAdapter(
        hashSetOf(kanbanItem),true, true, null, null, null,{ result ->
        if (result.isEmpty()) callback(null) else callback(result[0])
    })
    KanbanSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            putString(KanbanSelector.PROJECT_ID, projectId)

        }
    }.show(fragment, uuid, true)
}
