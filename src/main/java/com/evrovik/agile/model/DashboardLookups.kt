/*
 * Fills a caller-supplied map of states from the parsed response, keyed by each entry's _id under
 * lookups.states.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.State
import com.evrovik.agile.model.data.toState
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

private class DashboardLookups(private val states: MutableMap<String, State>) : Function1<Parser, Unit> {

    override fun invoke(lookups: Parser) {
        lookups("lookups") {
            get("states") {
                // Entries without an _id all share the "" key, so later ones overwrite earlier
                // ones.
                val id = operation.directReturn("_id", String::class) ?: ""
                states[id] = currentJson().toState()
            }
        }
    }
}
