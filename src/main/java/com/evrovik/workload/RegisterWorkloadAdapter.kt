/*
 * Holds a broad object, child ids, an optional record that defaults to null, and a no-argument
 * callback.
 */
package com.evrovik.workload

import com.evrovik.base.model.data.BroadObject
import com.evrovik.workload.model.data.WorkloadRecord

class RegisterWorkloadAdapter(val broadObject: BroadObject?, val childIds: List<String>, val record: WorkloadRecord? = null, val callback: () -> Unit)
