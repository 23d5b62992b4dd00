/*
 * Fetches the pilot selectable options and appends each parsed "value" entry to the caller's list
 * as a BroadObject, keeping anything already in the list.
 */
package com.evrovik.workload.model

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.toBroadObject
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WorkloadServices.loadWorkloadLogsPilots(broadObjects: MutableList<BroadObject>) {
    val data = getPilotSelectableOptions().data
    Parser(ParserData(JsonDsl(), data)).apply {
        "value".get {
            broadObjects.add(currentJson().toBroadObject())
        }
    }
}
