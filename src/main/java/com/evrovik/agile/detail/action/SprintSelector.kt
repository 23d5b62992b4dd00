/*
 * Opens a sprint picker dialog for a project, in single or multiple choice. selectSprint and
 * selectSprints each register a SelectorAdapter in selectorAdapterMap under a fresh random UUID.
 * They then show a SprintSelector whose arguments carry that UUID and the project id, and the
 * selector passes both to its view model. The adapter's requestCollection supplies the candidates,
 * by default the project's sprint options from AgileRepository. Its callback returns the choice to
 * the caller.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.base.widgets.Selector
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

class SprintSelector : Selector<PropertySprint, SprintSelectorItemDefinition, SprintSelectorViewModel>() {

    companion object {
        const val PROJECT_ID = "sprint_selector_project_id"
    }

    private val projectId by lazy { arguments?.getString(PROJECT_ID) ?: "" }

    override fun createViewModel(): SprintSelectorViewModel {
        return SprintSelectorViewModel(uuid, projectId)
    }

    override fun createCandidateItemViewModel(): SprintSelectorItemDefinition {
        return SprintSelectorItemDefinition()
    }
}

fun selectSprint(
    fragment: Fragment,
    projectId: String,
    sprint: PropertySprint?,
    requestSprints: (suspend () -> List<PropertySprint>) = {
        AgileRepository.getSprintOptions(projectId)
    },
    callback: (PropertySprint?) -> Unit
) {
    // The selector dialog looks its adapter up by this key from its arguments.
    val uuid = UUID.randomUUID().toString()
    // Single choice with nullable true lets the selection be cleared. An empty result reaches the
    // caller as null; otherwise only the first item is passed on.
    selectorAdapterMap[uuid] = SelectorAdapter(
        selected = hashSetOf(sprint),
        nullable = true,
        requestCollection = requestSprints,
        callback = {
            if (it.isEmpty())
                callback(null)
            else
                callback(it[0])
        },
        single = true
    )

    SprintSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            // This is the same string as PROJECT_ID, so the lazy projectId in SprintSelector reads
            // this value.
            putString("sprint_selector_project_id", projectId)
        }
    }.show(fragment, uuid, true)
}

fun selectSprints(
    fragment: Fragment,
    projectId: String,
    selectedSprints: List<PropertySprint>,
    requestSprints: (suspend () -> List<PropertySprint>) = {
        AgileRepository.getSprintOptions(projectId)
    },
    callback: (List<PropertySprint>) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    // Multiple choice with nullable false; the callback hands the whole selected list through
    // unchanged.
    selectorAdapterMap[uuid] = SelectorAdapter(
        selected = selectedSprints,
        nullable = false,
        requestCollection = requestSprints,
        callback = {
            callback(it)
        },
        single = false
    )

    SprintSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            putString("sprint_selector_project_id", projectId)
        }
    }.show(fragment, uuid, true)
}
