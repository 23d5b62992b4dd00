/*
 * Opens a multi-select version picker for a work item. A SelectorAdapter is stored in
 * selectorAdapterMap under a fresh random UUID. The same UUID goes into the fragment arguments and
 * is used as the show tag, so the dialog can find its adapter. Results are turned from
 * version–stage pairs back into plain versions before the callback runs.
 */
@file:JvmName("VersionSelectorKt")

package com.evrovik.agile.detail.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.base.model.data.Property
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

fun selectVersions(
    fragment: Fragment,
    workItemId: String,
    selected: Collection<Version>,
    projectId: String? = null,
    property: Property?,
    callback: (List<Version>) -> Unit
) {

    val uuid = UUID.randomUUID().toString()

    selectorAdapterMap[uuid] = SelectorAdapter(
        // Already selected versions are paired with an empty placeholder stage
        selected = selected.map {
            // Every stage here is the same, so two of these pairs are equal exactly when their
            // versions are equal.
            it to Stage("", "", "", 0)
        }.toHashSet(),
        single = false,
        nullable = true,
        property = property,
        callback = {
            callback(it.map { version -> version.first })
        }
    )

    VersionSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            // projectId may be null. The selector then uses the work item's project.
            putString(VersionSelector.PROJECT_ARGUMENT, projectId)
            putString(VersionSelector.WORK_ITEM_ARGUMENT, workItemId)
        }
    }.apply {
        show(fragment, uuid, true)
    }
}
