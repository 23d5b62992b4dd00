/*
 * Opens the state selector from a fragment: a fresh uuid keys a StateSelectorAdapter in
 * selectorAdapterMap, and the dialog receives that uuid, the foreign id and the model's string
 * value, which StateSelector reads back.
 */
@file:JvmName("StateSelectorKt")

package com.evrovik.ship.detail.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.emptyStateProperty
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

fun selectState(
    fragment: Fragment,
    model: Model,
    foreignId: String,
    selected: State?,
    callback: (State) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = StateSelectorAdapter(selected, emptyStateProperty()) {
        // Only the first state in the result list reaches the caller; an empty list would throw
        // IndexOutOfBoundsException.
        callback(it[0])
    }
    StateSelector().let {
        val args = Bundle()
        args.putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        args.putString(StateSelector.FOREIGN_ID, foreignId)
        args.putString(StateSelector.MODEL, model.value)
        it.arguments = args
        it.show(fragment, uuid, true)
    }
}
