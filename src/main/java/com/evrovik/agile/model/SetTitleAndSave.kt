/*
 * Renames a work item on the server, writes the new title into the local database at once, then
 * refetches the brief and saves all its properties under the location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.agile.model.database.getAgileRoom

suspend fun AgileServices.setTitleAndSave(
    workItemId: String,
    title: String,
    location: String
) {
    val map = mapOf("title" to title)
    // 1、改标题
    setTitle(workItemId, map)
    // 2、存入本地
    AgileRepository
        .getAgileRoom()
        .await()
        .workItemDao()
        .apply {
            // The local title changes before the refetch, so it is already updated even if the
            // later refetch does not complete.
            updateProperty(title.toPropertyValue().toString(), "title", workItemId)
        }
    // 3、重新获取
    val response = getWorkItemBrief(workItemId)
    val workItem = responseDataToFullWorkItem(response.data, location)
    // This overwrites the title written above with the server's full property set.
    AgileRepository
        .getAgileRoom()
        .await()
        .workItemDao()
        .apply {
            saveProperties(workItemId, location, workItem.properties)
        }
}
