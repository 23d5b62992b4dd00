/*
 * Loads the work items linked to one ticket and appends them to the caller-owned list as
 * WorkItemWithProps. Unlike the principal-based loader, it passes an empty key and no property
 * list to the parser.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems

internal class TicketRelatedWorkItemsLoader(
    private val ticketId: String,
    private val workItems: MutableList<WorkItemWithProps>
) : suspend (AgileServices) -> Boolean {
    override suspend fun invoke(services: AgileServices): Boolean {
        // Returns false when nothing was added, for example when the response holds no work items.
        return workItems.addAll(
            responseDataToFullWorkItems(
                services.getIdeaDetailWorkItems(
                    "ticket",
                    ticketId,
                    "work_item"
                ).data, ""
            ).map {
                WorkItemWithProps(it.workItem, it.properties)
            }
        )
    }
}
