/*
 * Requests a project's deliverables with page size 500, sorted by "created_at" with sort type -1,
 * parses the response data and saves them under that project's id.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.parseDeliverable
import com.evrovik.agile.model.database.agileRoom

suspend fun AgileServices.fetchDeliverables(projectId: String) {
    getDeliverables(
        projectId, mapOf(
            "ps" to 500,
            "sort_by" to "created_at",
            "sort_type" to -1
        )
    ).also {
        val deliverables = parseDeliverable(projectId, it.data)
        agileRoom.await().deliverableDao().saveDeliverableTargets(projectId, deliverables)
    }
}
