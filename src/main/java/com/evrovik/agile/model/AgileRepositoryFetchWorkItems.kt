/*
 * Each invocation reads the supplied location and returns its toString output gzipped, or null
 * when no location exists.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.base.tools.gzip

class AgileRepositoryFetchWorkItems(private val workItemLocation: () -> WorkItemLocation?) :
    () -> String? {

    override fun invoke(): String? {
        return workItemLocation()?.toString()?.let {
            gzip(it)
        }
    }
}
