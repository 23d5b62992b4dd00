/*
 * Builds a request body with one form entry for the given changeset, principal type and pilot,
 * then sends it through deleteWorkloadRecord.
 */
package com.evrovik.workload.model

internal suspend fun WorkloadRepository.deleteWorkloadRecordForm(
    services: WorkloadServices,
    recordChangesetId: String,
    model: String,
    pilotId: String
) {
    val forms = arrayOf(
        mapOf(
            "changeset_id" to recordChangesetId,
            "principal_type" to model,
            "pilot_id" to pilotId,
            "op" to 3
        )
    )

    val body = mapOf(
        "forms" to forms
    )

    services.deleteWorkloadRecord(body)
}
