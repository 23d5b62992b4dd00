/*
 * Submits an overview change for one foreign id and stores the result locally: the request is
 * wrapped under "change", and the parsed "value" becomes a workload inserted through the DAO.
 */
package com.evrovik.workload.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toRelationPrincipalName
import com.evrovik.base.network.currentJson
import com.evrovik.workload.model.data.toWorkload
import com.evrovik.workload.model.database.WorkloadDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun setWorkloadOverview(
    services: WorkloadServices,
    application: Application,
    model: Model,
    foreignId: String,
    request: Map<String, Any?>,
    workloadDao: WorkloadDao
) = services.setWorkloadOverview(
    application.value, model.toRelationPrincipalName(), foreignId, mapOf(
        "change" to request
    )
).data.let { data ->
    Parser(ParserData(JsonDsl(), data)).invoke("value") {
        // Runs inside the "value" callback with currentJson() as the JSON parsed there, passing
        // along the same foreignId the request was made for.
        workloadDao.insertWorkload(currentJson().toWorkload(foreignId))
    }
}
