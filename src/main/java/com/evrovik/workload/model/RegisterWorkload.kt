/*
 * Sends a registration request map and returns the response's data.
 */
package com.evrovik.workload.model

suspend fun registerWorkload(
    services: WorkloadServices,
    requestMap: Map<String, Any?>
) = services.registerWorkload(requestMap).data
