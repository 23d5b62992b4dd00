package com.evrovik.workload

import com.evrovik.base.widgets.LoadingToast
import com.evrovik.workload.model.data.WorkloadRecord

/**
 * Implements the no-argument function type, so an instance can be passed directly as a () -> Unit
 * callback.
 */
internal class WorkloadDeleteAction(
    private val fragment: WorkloadFragment,
    private val workloadRecord: WorkloadRecord
) : () -> Unit {
    override fun invoke() {
        LoadingToast.show(fragment.context)
        // The delete request identifies the record by its changesetId rather than passing the
        // whole record.
        fragment.viewModel.deleteWorkloadRecord(workloadRecord.changesetId)
    }
}
