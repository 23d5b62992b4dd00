/*
 * Writes a date-time property to the server under rawKey. It then refreshes the local copy by
 * merging the item's brief properties into the database for the given location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.toMap

suspend fun AgileServices.updateDateTime(
    workItemId: String,
    rawKey: String,
    propertyDateTime: PropertyDate?,
    location: String
) {
    // A null propertyDateTime becomes PropertyDate(0, false) before toMap, so a value map is
    // always sent.
    this.setProperty(
        workItemId = workItemId,
        propertyMap = mapOf(
            "key" to rawKey,
            "value" to (propertyDateTime?:PropertyDate(0, false)).toMap()
        )
    ).let {
        // The stored properties come from the freshly read brief, not from propertyDateTime, and
        // MERGE is used when saving them.
        AgileRepository.getWorkItemBrief(workItemId).let { workItem ->
            agileRoom.await().workItemDao().saveProperties(
                workItemId = workItemId,
                workItemLocation = location,
                properties = workItem.properties,
                strategy = WorkItemDao.SavePropertiesStrategy.MERGE
            )
        }
    }
}
