/*
 * Fetches workloads for a model and foreign id, flattens each "value" entry's "content", and
 * publishes the result.
 */
package com.evrovik.workload.model

import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

suspend fun getWorkloads(services: WorkloadServices, model: String, foreignId: String, workloadsJson: Var<JSONObject?>) {
    // apply edits the data in place and returns it, so the Var receives the flattened JSON.
    workloadsJson.value = services.getWorkloads(model, foreignId).data.apply {
        Parser(ParserData(JsonDsl(), this)).get("value") {
            // Lifts the fields of "content" up into the entry itself
            currentJson().apply {
                if (has("content")) {
                    val content = getJSONObject("content")
                    for (key in content.keys()) {
                        // Keys already on the entry are overwritten; "content" itself stays.
                        put(key, content[key])
                    }
                }
            }
        }
    }
}
