package com.evrovik.agile.detail.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

/**
 * Opens a multi-select tag picker seeded with the already selected tags. The callback receives the
 * tags chosen when the picker closes.
 */
fun selectTags(fragment: Fragment, projectId: String, property: Property?, selectedTags: Collection<Tag>, callback: (List<Tag>) ->Unit){
    // A fresh key registers this adapter in selectorAdapterMap. The dialog finds the adapter by
    // the key passed in its arguments, and the key doubles as the show tag.
    val uuid = UUID.randomUUID().toString()

    selectorAdapterMap[uuid] = SelectorAdapter(
        candidates = selectedTags,
        allowSearch = false,
        multipleSelect = true,
        property = property,
        callback = { callback(it) }
    )

    TagSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            putString("TagSelector.projectId", projectId)
        }
    }.apply {
        show(fragment, uuid, true)
    }
}
