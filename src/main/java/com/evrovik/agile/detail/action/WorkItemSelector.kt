/*
 * Opens a single-choice work item picker. An adapter is stored in selectorAdapterMap under a
 * random UUID, and the same UUID goes into the fragment arguments and is used as the show tag, so
 * the dialog can reach it.
 */
package com.evrovik.agile.detail.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID
import org.json.JSONObject

fun selectWorkItem(fragment: Fragment, callback: (JSONObject) -> Unit){
    val uuid = UUID.randomUUID().toString()

    selectorAdapterMap[uuid] = SelectorAdapter(
        selected = emptyList(),
        single = true,
        nullable = false,
        callback = { callback(it[0]) }
    )

    MentionWorkItemSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        }
    }.apply {
        show(fragment, uuid, true)
    }
}
