/*
 * Deletes stored work items whose ids arrive as a JSON array of strings; any other response is
 * ignored.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.WorkItemDao
import org.json.JSONArray

private class DeleteWorkItemsInDBAfterDeleteCallback(private val workItemDao: WorkItemDao) : Function1<Any?, Unit> {

    override fun invoke(response: Any?) {
        if (response is JSONArray) {
            (0 until response.length()).map {
                response.getString(it)
            }.also {
                // One batched DAO call covers all ids, even when the array is empty.
                workItemDao.deleteWorkItemsById(it)
            }
        }
    }
}
