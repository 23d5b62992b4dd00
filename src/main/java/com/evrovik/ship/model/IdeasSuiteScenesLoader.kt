/*
 * Fetches the ideas suite scenes for a product and hands the response's "value" entry to
 * SuiteScenesParser with the caller's list, its only output.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Suite
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun ShipServices.loadIdeasSuiteScenes(productId: String, suiteScenes: MutableList<Suite>) {
    val data = getIdeasSuitesScenes(productId).data
    Parser(
            ParserData(
                    jsonDsl = JsonDsl(),
                    jsonObject = data
            )
    ).get("value", SuiteScenesParser(suiteScenes))
}
