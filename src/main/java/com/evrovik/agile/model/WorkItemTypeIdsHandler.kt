/*
 * Replaces the shared id list with the array mapped through ToStringMapper; a value that is not an
 * array leaves the earlier list as it was.
 */
package com.evrovik.agile.model

import com.evrovik.base.tools.map
import kotlin.jvm.internal.Ref
import org.json.JSONArray

internal class WorkItemTypeIdsHandler(private val workItemTypeIds: Ref.ObjectRef<List<String>>) :
    (Any?) -> Unit {
    override fun invoke(typeIds: Any?) {
        (typeIds as? JSONArray)?.let {
            workItemTypeIds.element = it.map(ToStringMapper)
        }
    }
}
