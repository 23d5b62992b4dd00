/*
 * Fetches the registrable principals, returning the response data object unchanged.
 */
package com.evrovik.workload.model

import org.json.JSONObject

suspend fun getWorkloadRegistrablePrincipals(services: WorkloadServices, requestBody: Map<String, Any?>): JSONObject {
    return services.getWorkloadRegistrablePrincipals(requestBody).data
}
