/*
 * Backs an option selector whose candidates come from the adapter registered in selectorAdapterMap
 * under uuid, turning each chosen Option into a Select.
 */
package com.evrovik.agile.detail.action

import com.evrovik.base.model.data.Option
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.evrovik.base.widgets.selectorAdapterMap

class OptionSelectorViewModel(
    private val uuid: String,
    private val propertyId: String,
    private val optionStyle: Int,
) : SelectorViewModel<Option, OptionSelectorItemDefinition>(uuid) {

    override suspend fun getCandidates(): List<Option> {
        // Yields an empty list if no adapter or collection is registered for uuid, or if the
        // collection's result is not a List.
        return selectorAdapterMap[uuid]?.requestCollection?.invoke() as? List<Option> ?: emptyList()
    }

    override fun candidateToResult(candidate: Option): Select {
        return Select(candidate.id, candidate.color, candidate.text, candidate.icon)
    }
}
