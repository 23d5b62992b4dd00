/*
 * Fetches the workload overview of one work item and parses the "value" object of its data.
 * WorkloadOverviewFiller writes the result into the shared reference.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkloadOverview
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.jvm.internal.Ref

internal class WorkloadOverviewRequest(
    private val workItemId: String,
    private val workloadOverview: Ref.ObjectRef<WorkloadOverview?>
) {
    suspend operator fun invoke(services: AgileServices): Operation.ThenResult {
        val response = services.getWorkloadOverview(workItemId)
        // The caller gets the parser's ThenResult, so the overview itself is read from
        // workloadOverview.element.
        return Parser(ParserData(JsonDsl(), response.data)).invoke("value", WorkloadOverviewFiller(workloadOverview))
    }
}
