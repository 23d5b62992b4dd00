/*
 * Fetches the workload overview for one broad object of an application and turns the "value" node
 * into a Workload keyed by broadObjectTypeId. The Workload is handed to the caller through the Var
 * and stored with the DAO. The function returns the Operation.ThenResult from the invoke call.
 */
package com.evrovik.workload.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.network.currentJson
import com.evrovik.workload.model.data.Workload
import com.evrovik.workload.model.data.toWorkload
import com.evrovik.workload.model.database.WorkloadDao
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Operation
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun WorkloadServices.loadWorkloadByForeignId(
    application: Application,
    broadObjectType: BroadObjectType,
    broadObjectTypeId: String,
    workload: Var<Workload>,
    workloadDao: WorkloadDao
): Operation.ThenResult {
    // The service is given the application's value and the object type's key, not the objects
    // themselves.
    val data = getWorkloadOverview(application.value, broadObjectType.key, broadObjectTypeId).data
    return Parser(ParserData(JsonDsl(), data)).run {
        "value".invoke {
            val currentWorkload = currentJson().toWorkload(broadObjectTypeId)
            // The Var is set before the insert, so the caller already holds the workload even if
            // the insert throws.
            workload.value = currentWorkload
            workloadDao.insertWorkload(currentWorkload)
        }
    }
}
