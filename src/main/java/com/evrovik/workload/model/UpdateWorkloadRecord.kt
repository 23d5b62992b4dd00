/*
 * Sends changes for one record changeset and returns the response's data.
 */
package com.evrovik.workload.model

suspend fun updateWorkloadRecord(
    services: WorkloadServices,
    recordChangesetId: String,
    requestMap: Map<String, Any?>
) = services.updateWorkloadRecord(recordChangesetId, requestMap).data
