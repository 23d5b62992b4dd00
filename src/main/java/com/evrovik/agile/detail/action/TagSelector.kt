/*
 * Opens a multi-choice tag picker for a project. selectTags registers a nullable, multi-select
 * SelectorAdapter under a random key. It then shows a TagSelector carrying that key and the
 * project id, which createViewModel passes to TagSelectorViewModel.
 */
package com.evrovik.agile.detail.action

import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.Selector
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.Property
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

class TagSelector :
    Selector<Tag, TagSelectorItemDefinition, TagSelectorViewModel>() {
    companion object {
        const val PROJECT_ID = "TagSelector.projectId"
    }

    override fun createViewModel(): TagSelectorViewModel {
        // Without a PROJECT_ID argument no view model can be built, so a plain Exception is
        // thrown.
        this.arguments?.getString(PROJECT_ID)?.let {
            return TagSelectorViewModel(this.uuid, it)
        }
        throw Exception()
    }

    override fun createCandidateItemViewModel(): TagSelectorItemDefinition {
        return TagSelectorItemDefinition()
    }
}

fun selectTags(fragment: Fragment, projectId: String, property: Property?, selectedTags: Collection<Tag>, callback: (List<Tag>) ->Unit){
    val uuid = UUID.randomUUID().toString()

    selectorAdapterMap[uuid] = SelectorAdapter(
        selected = selectedTags,
        single = false,
        nullable = true,
        property = property,
        callback = { callback(it) }
    )

    TagSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            // This literal equals TagSelector.PROJECT_ID, the key that createViewModel reads.
            putString("TagSelector.projectId", projectId)
        }
    }.apply {
        show(fragment, uuid, true)
    }
}
