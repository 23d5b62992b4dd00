/*
 * Acts as a parser callback that builds a WorkloadOverview from three workload numbers and writes
 * it into a shared reference, where the caller reads it once parsing has run.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkloadOverview
import com.elnonia.json.Parser
import kotlin.jvm.internal.Ref

internal class WorkloadOverviewFiller(
    private val workloadOverview: Ref.ObjectRef<WorkloadOverview?>
) : (Parser) -> Unit {
    override operator fun invoke(parser: Parser) {
        // Whatever directReturn gives for each key is passed on as it is; no default value is put
        // in here.
        this.workloadOverview.element = WorkloadOverview(
            parser.operation.directReturn("estimated_workload", Double::class),
            parser.operation.directReturn("remaining_workload", Double::class),
            parser.operation.directReturn("reported_workload", Double::class)
        )
    }
}
