/*
 * Fetches one page of belonging records for an application, model and type, attaches to each
 * record its pilot and state taken from the response's references, and appends the results to a
 * LiveData list.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.model.data.Application
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

internal suspend fun loadBelongingPage(
    query: MutableMap<String, Any?>,
    page: Int,
    application: String,
    model: String,
    type: String,
    belongingLiveData: MutableLiveData<List<JSONObject>>
) = request(AppServices::class) {
    // The caller's map is changed in place, so pi and ps stay set after the call.
    query["pi"] = page
    query["ps"] = 20
    val response = getBelongings(application, model, type, query)
    val newList = mutableListOf<JSONObject>()
    val parser = Parser(ParserData(JsonDsl(), response.data))
    // Pilots and states are indexed by _id so each record is joined with one map lookup.
    val pilotMap = mutableMapOf<String, JSONObject>()
    val stateMap = mutableMapOf<String, JSONObject>()
    parser("references") {
        get("pilots") {
            pilotMap[operation.directReturn("_id", String::class) ?: ""] = currentJson()
        }
        get("states") {
            stateMap[operation.directReturn("_id", String::class) ?: ""] = currentJson()
        }
    }
    parser.get("value") {
        val json = currentJson()
        when (application) {
            Application.AGILE.value -> {}
            Application.SHIP.value -> {}
        }
        // Example: a record with pilot_id p1 gets the pilot whose _id is p1; with no match the
        // value is null, and org.json put then removes the key instead of storing it.
        json.put(
            "value_pilot", pilotMap[
                operation.directReturn("pilot_id", String::class) ?: ""
            ]
        )
        json.put(
            "value_status", stateMap[
                operation.directReturn("state_id", String::class) ?: ""
            ]
        )
        newList.add(json)
    }
    // Earlier pages stay first; a null current value counts as empty.
    val oldList = mutableListOf<JSONObject>().apply {
        addAll(belongingLiveData.value ?: emptyList())
        addAll(newList)
    }
    belongingLiveData.postValue(oldList)
    response
}
