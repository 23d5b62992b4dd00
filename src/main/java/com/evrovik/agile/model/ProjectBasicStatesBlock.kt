/*
 * Builds a parser block that maps each state's "_id" to its Option.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toOption
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal fun projectBasicStatesBlock(states: MutableMap<String, Option>): Parser.() -> Unit = {
    get("states") {
        // A missing "_id" is stored under the empty key, so later id-less states overwrite earlier
        // ones.
        states[operation.directReturn("_id", String::class) ?: ""] = currentJson().toOption()
    }
}
