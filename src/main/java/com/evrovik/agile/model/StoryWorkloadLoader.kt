/*
 * Passes one work item's id to fetch its story workload.
 */
package com.evrovik.agile.model

internal class StoryWorkloadLoader(
    private val workItemId: String
) {
    suspend operator fun invoke(
        service: AgileServices
    ) = service.getStoryWorkload(workItemId)
}
