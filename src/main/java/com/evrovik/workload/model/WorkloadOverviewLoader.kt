/*
 * Fetches the workload overview for a model and a foreign id, then stores the parsed "value" node
 * in the DAO as a Workload keyed by foreignId. Unlike loadWorkloadByForeignId, it gives the caller
 * only the Operation.ThenResult.
 */
package com.evrovik.workload.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toRelationPrincipalName
import com.evrovik.base.network.currentJson
import com.evrovik.workload.model.data.toWorkload
import com.evrovik.workload.model.database.WorkloadDao
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WorkloadServices.loadWorkloadOverview(
    application: Application,
    model: Model,
    foreignId: String,
    workloadDao: WorkloadDao
): Operation.ThenResult {
    // The model is passed as its relation principal name, in the slot where
    // loadWorkloadByForeignId passes a BroadObjectType key.
    val data = getWorkloadOverview(
        application.value,
        model.toRelationPrincipalName(),
        foreignId
    ).data
    return Parser(ParserData(JsonDsl(), data)).run {
        "value".invoke { workloadDao.insertWorkload(currentJson().toWorkload(foreignId)) }
    }
}
