/*
 * Fetches the workloads of one work item and returns the response unparsed.
 */
package com.evrovik.agile.model

import com.evrovik.base.network.Response

internal class WorkloadsRequest(
    private val workItemId: String
) {
    suspend operator fun invoke(services: AgileServices): Response {
        return services.getWorkloads(workItemId)
    }
}
