/*
 * Returns a callback that deletes the work items whose ids are in a JSONArray. Any other input,
 * including null, is ignored.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.database.WorkItemDao
import org.json.JSONArray

fun deleteWorkItemsHandler(workItemDao: WorkItemDao): (Any?) -> Unit =
    { jsonArray ->
        (jsonArray as? JSONArray)?.run {
            mutableListOf<String>().apply {
                for (index in 0 until length()) {
                    // Adding at each index keeps the ids in array order.
                    add(index, getString(index))
                }
            }.let { workItemDao.deleteWorkItemsById(it) }
        }
    }
