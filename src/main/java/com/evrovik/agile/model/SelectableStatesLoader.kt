/*
 * Fetches the selectable states for one work item id and appends each entry of its data array to
 * the caller's list through SelectableStateParser. Entries already in the list are kept.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.State
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class SelectableStatesLoader(
    private val workItemId: String,
    private val states: MutableList<State>,
) {
    suspend operator fun invoke(services: AgileServices) {
        val json = services.getSelectableStates(workItemId).json

        with(Parser(ParserData(JsonDsl(), json))) {
            "data".get(SelectableStateParser(states))
        }
    }
}
