/*
 * Stores the ids from a JSON array as strings; a null or non-array value gives an empty list.
 */
package com.evrovik.agile.model

import com.evrovik.base.tools.map
import org.json.JSONArray

internal class WorkItemTypeIdsParser : (Any?) -> Unit {

    var ids = listOf<String>()

    override fun invoke(value: Any?) {
        ids = (value as? JSONArray)?.map(WorkItemTypeIdMapper) ?: emptyList()
    }
}
