/*
 * Shows a tag-picking dialog over the current activity and passes the chosen tags to the callback.
 * The first overload scopes the picker to a work item; the second uses AllTagSelector without one.
 */
@file:JvmName("SelectTagsKt")

package com.evrovik.agile.detail.action

import androidx.fragment.app.FragmentActivity
import com.evrovik.base.model.data.Tag
import com.elnonia.common.Elnonia

fun selectTags(
    workItemId: String,
    selectedTags: Collection<Tag>,
    callback: (List<Tag>) -> Unit
) {
    // If no activity is current or it is not a FragmentActivity, nothing is shown and the callback
    // never runs.
    val activity = Elnonia.activityContext as? FragmentActivity
    activity?.also {
        TagSelector(workItemId, false, selectedTags, callback).show(
            it.supportFragmentManager,
            "TAG_SELECTOR"
        )
    }
}

fun selectTags(
    selectedTags: Collection<Tag>,
    callback: (List<Tag>) -> Unit
) {
    val activity = Elnonia.activityContext as? FragmentActivity
    activity?.also {
        AllTagSelector(
            false,
            selectedTags,
            callback
        ).show(
            it.supportFragmentManager,
            "TAG_SELECTOR"
        )
    }
}
