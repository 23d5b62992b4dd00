/*
 * Loads one project widget and collects each property's id with its raw options into the caller's
 * list. It then saves properties built from the same response body into the agileRoom database.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.parser.responseDataToProjectProperties
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.data.PropertyOptions
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

suspend fun AgileServices.loadProjectProperty(
    projectId: String,
    widgetId: String,
    propertyOptionList: MutableList<PropertyOptions>
) {
    val responseBody = getProjectWidgetById(projectId, widgetId)
    Parser(ParserData(JsonDsl(), responseBody.data)).invoke("references") {
        get("properties") {
            // A missing _id becomes an empty string, so that property's options are still
            // recorded.
            val propertyId =
                operation.directReturn("_id", String::class, "")
            // Parser's compareTo operator hands over the raw value stored under the key
            "options" > {
                // A non-array value makes the safe cast null, and null.toString() stores the
                // literal text "null" as the options string.
                PropertyOptions(
                    propertyId,
                    (it as? JSONArray).toString()
                ).run(propertyOptionList::add)
            }
        }
    }
    // The database write happens only after parsing is done and agileRoom has been awaited.
    agileRoom.await()
        .projectWidgetDao()
        .saveProjectProperties(
            projectId, responseDataToProjectProperties(responseBody.data, projectId).toMutableList()
        )
}
