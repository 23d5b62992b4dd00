/*
 * Shows a StateSelector dialog for a work item, seeded with the given state, only when the shared
 * activity context is a FragmentActivity.
 */
@file:JvmName("SelectStateKt")

package com.evrovik.agile.detail.action

import androidx.fragment.app.FragmentActivity

import com.evrovik.agile.model.data.State
import com.elnonia.common.Elnonia

fun selectState(workItemId: String, selected: State, callback: (State) -> Unit) {
    val activity = Elnonia.activityContext as? FragmentActivity
    activity?.let {
        StateSelector(workItemId, true, hashSetOf(selected)) {
            // Only a result of exactly one state reaches the callback; any other result is
            // ignored.
            if (it.size == 1) {
                callback(it[0])
            }
        }.show(it.supportFragmentManager, "STATE_SELECTOR")
    }
}
