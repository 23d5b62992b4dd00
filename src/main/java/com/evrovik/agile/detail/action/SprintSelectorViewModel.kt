/*
 * Supplies sprint candidates to a selector by calling the requestCollection lambda of the
 * SelectorAdapter registered under this uuid, and maps a chosen PropertySprint to a Select of its
 * id, status color and name.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.base.widgets.selectorAdapterMap

class SprintSelectorViewModel(private val uuid: String, private val projectId: String) :
    SelectorViewModel<PropertySprint, SprintSelectorItemDefinition>(uuid) {
    override fun candidateToResult(candidate: PropertySprint): Select {
        return Select(candidate.id, candidate.statusColor, candidate.name, "")
    }

    override suspend fun getCandidates(): List<PropertySprint> {
        // Yields an empty list when no adapter is registered, the adapter has no lambda, or the
        // lambda's result is not a List.
        val selector = selectorAdapterMap[uuid]
        val requestCollection = selector?.requestCollection
        return if (requestCollection != null) {
            @Suppress("UNCHECKED_CAST")
            requestCollection.invoke() as? List<PropertySprint> ?: listOf()
        } else {
            listOf()
        }
    }
}
