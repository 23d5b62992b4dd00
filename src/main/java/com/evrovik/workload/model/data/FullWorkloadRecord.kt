/*
 * Bundles one workload record with its worker, principal and pilot objects, any of which may be
 * null.
 */
package com.evrovik.workload.model.data

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.MiniUser

class FullWorkloadRecord(
    val workloadRecord: WorkloadRecord,
    val worker: MiniUser?,
    val principal: BroadObject?,
    val pilot: BroadObject?
)
