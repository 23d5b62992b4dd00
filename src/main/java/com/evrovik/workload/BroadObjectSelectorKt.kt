/*
 * Starts a broad object selection: each call stores its conditions, model and callback under a
 * fresh random UUID in broadObjectMap, then shows a BroadObjectSelector whose arguments carry that
 * UUID, which is also used as the show tag.
 */
@file:JvmName("BroadObjectSelectorKt")

package com.evrovik.workload

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.BroadObject
import java.util.UUID

fun selectBroadObject(
    fragment: Fragment,
    conditions: List<String>,
    model: String,
    callback: (BroadObject) -> Unit
) {
    val randomUUID = UUID.randomUUID().toString()
    broadObjectMap[randomUUID] = BroadObjectAdapter(conditions, model, callback)
    BroadObjectSelector().also {
        it.arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", randomUUID)
        }
    }.show(fragment, randomUUID, true)
}

/**
 * Keyed by the same UUID string that is placed in the dialog arguments.
 */
internal val broadObjectMap = mutableMapOf<String, BroadObjectAdapter>()
