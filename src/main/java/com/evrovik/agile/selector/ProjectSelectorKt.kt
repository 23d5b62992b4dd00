/*
 * Opens the project selector. It registers a SelectorAdapter in selectorAdapterMap under a fresh
 * random uuid, puts the same uuid in the dialog arguments and as the show tag, and passes the
 * first chosen project to the callback.
 */
@file:JvmName("ProjectSelectorKt")

package com.evrovik.agile.selector

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.evrovik.agile.model.data.Project
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap

import java.util.UUID

fun selectProject(
    fragment: Fragment,
    selected: Project?,
    callback: (Project) -> Unit
) {
    val selectorUuid = UUID.randomUUID().toString()

    // When nothing is preselected, the set holds a single null.
    selectorAdapterMap[selectorUuid] = SelectorAdapter(hashSetOf(selected), true, false) {
        callback(it[0])
    }
    val selector = ProjectSelector()
    val args = Bundle()
    args.putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", selectorUuid)
    selector.arguments = args
    selector.show(fragment, selectorUuid, true)
}
