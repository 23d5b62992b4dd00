/*
 * Opens a CertainWorkItemSelector and sends the picked work item to a callback; the selector and
 * the adapter that holds the current selection and the callback are linked only by a fresh random
 * uuid.
 */
package com.evrovik.agile.detail.action

import androidx.fragment.app.Fragment
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.Property
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import android.os.Bundle
import org.json.JSONObject
import java.util.UUID

fun selectCertainWorkItem(
    fragment: Fragment,
    projectId: String,
    workItemType: WorkItemType,
    selected: JSONObject?,
    property: Property?,
    callback: (select: JSONObject) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    // The adapter is registered under the uuid before the fragment is shown; only the first result
    // reaches the callback, and an empty result calls nothing, so the caller never hears of a
    // cleared choice.
    selectorAdapterMap[uuid] = SelectorAdapter(
        hashSetOf(selected),true,false,property,null,null,{ result ->
        if (result.isNotEmpty()) callback(result[0])
    })
    CertainWorkItemSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            putString(CertainWorkItemSelector.PROJECT_ID, projectId)
            putSerializable(CertainWorkItemSelector.WORK_ITEM_TYPE,workItemType)
        }
    }.show(fragment, uuid, true)
}
