/*
 * Writes one property value for a work item to the server, then reloads that work item and saves
 * its properties locally under the location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.database.agileRoom

internal suspend fun AgileServices.updateProperty(
    property: Property,
    requestValue: Any?,
    location: String,
) {
    // The property's own workItemId picks the work item to update and refresh.
    val workItemId = property.workItemId
    setProperty(
        workItemId,
        mapOf("key" to property.rawKey, "value" to requestValue)
    )

    val workItem = getWorkItemBrief(workItemId).data.responseDataToFullWorkItem(location)

    agileRoom.await().workItemDao().saveProperties(workItemId, location, workItem.properties)
}
