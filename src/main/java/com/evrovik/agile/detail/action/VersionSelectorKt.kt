/*
 * Shows a single-choice version picker for a work item and reports one chosen Version.
 */
@file:JvmName("SelectVersionKt")

package com.evrovik.agile.detail.action

import androidx.fragment.app.FragmentActivity
import com.evrovik.agile.model.data.Version
import com.elnonia.common.Elnonia

fun selectVersion(
    workItemId: String,
    selected: Version?,
    callback: (version: Version) -> Unit
) {
    (Elnonia.activityContext as? FragmentActivity)?.also {
        // A null selection becomes an empty set. A list reaches callback only when it holds
        // exactly one version, so an empty list never does.
        VersionSelector(
            workItemId = workItemId,
            single = true,
            selectedCollection = selected?.run { hashSetOf(this) } ?: emptySet(),
            callback = { list -> if (list.size == 1) callback(list[0]) }
        ).show(it.supportFragmentManager, "VERSION_SELECTOR")
    }
}
