/*
 * Plain holder for the arguments that workloadFragment hands to WorkloadFragment through
 * workLoadFragmentMap. childIds is one comma-separated string.
 */
package com.evrovik.workload

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.Model

class WorkloadFragmentAdapter(
    val broadObject: BroadObject,
    val permission: Boolean,
    val application: Application,
    val model: Model,
    val childIds: String
)
