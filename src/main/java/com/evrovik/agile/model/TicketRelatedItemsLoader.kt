/*
 * Asks AgileServices for the work items related to one principal, parses them with the "location"
 * key and the work item property list, and appends each one to the caller-owned list as a
 * WorkItemWithProps.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems

internal class TicketRelatedItemsLoader(
    private val principalName: String,
    private val principalId: String,
    private val workItems: MutableList<WorkItemWithProps>
) : suspend (AgileServices) -> Boolean {
    override suspend fun invoke(services: AgileServices): Boolean {
        // Returns the result of addAll, which is false when the parsed list is empty and nothing
        // was added.
        return workItems.addAll(
            responseDataToFullWorkItems(
                services.getTicketRelatedItems(
                    mapOf(
                        "principal_name" to principalName,
                        "principal_id" to principalId,
                        "target_name" to "work_item"
                    )
                ).data, "location", AgileRepository.listWorkItemProperties
            ).map {
                WorkItemWithProps(it.workItem, it.properties)
            }
        )
    }
}
