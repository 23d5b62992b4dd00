/*
 * Opens the pilot selector dialog in single or multiple choice mode. Each call stores a
 * SelectorAdapter under a new random uuid in the shared selectorAdapterMap. It then passes the
 * same uuid to the dialog through its arguments and to show, which links the dialog to the initial
 * selection and callback.
 */
@file:JvmName("PilotSelectorKt")

package com.evrovik.workload.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

fun selectPilot(fragment: Fragment, selected: BroadObject?, callback: (BroadObject) -> Unit) {
    val uuid = UUID.randomUUID().toString()
    // In single mode the initial set holds selected even when it is null, and only the first
    // chosen item, it[0], reaches the callback.
    selectorAdapterMap[uuid] = SelectorAdapter(hashSetOf(selected), true, callback = {
        callback.invoke(it[0])
    })
    
    val selector = PilotSelector()
    val bundle = Bundle()
    bundle.putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
    selector.arguments = bundle
    selector.show(fragment, uuid, true)
}

fun selectMultiPilots(fragment: Fragment, selected: List<BroadObject>, callback: (List<BroadObject>) -> Unit) {
    val uuid = UUID.randomUUID().toString()
    // In multiple mode the whole chosen list is passed on.
    selectorAdapterMap[uuid] = SelectorAdapter(selected, false, callback = {
        callback.invoke(it)
    })
    
    val selector = PilotSelector()
    val bundle = Bundle()
    bundle.putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
    selector.arguments = bundle
    selector.show(fragment, uuid, true)
}
