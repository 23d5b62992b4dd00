/*
 * Fetches the property type options from WorkloadServices and, for each parser callback on the
 * "value" key, appends a BroadObject converted from currentJson().
 */
package com.evrovik.workload.model

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.toBroadObject
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun WorkloadServices.loadPropertyTypeOptions(broadObjects: MutableList<BroadObject>) {
    val jsonObject = getPropertyTypeOptions()
    // The list passed in is filled in place and never cleared, so earlier entries stay ahead of
    // the new ones.
    Parser(ParserData(JsonDsl(), jsonObject.data)).get("value") {
        broadObjects.add(currentJson().toBroadObject())
    }

}
