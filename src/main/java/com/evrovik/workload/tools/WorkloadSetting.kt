package com.evrovik.workload.tools

import com.evrovik.base.tools.stringRes
import com.evrovik.workload.R
import com.evrovik.workload.WorkloadUnit

class WorkloadSetting(

    val unit: String,

    val unitContent: String,

    val workHours: Double,

    val workCategories: List<WorkCategory>,

    val requiredFields: List<String>
) {
    /**
     * Any unit key other than HOUR, including unknown ones, falls back to the day label.
     */
    fun unit(): String {
        return when (unit) {
            WorkloadUnit.HOUR.key -> stringRes(R.string.workload_unit_hour)
            else -> stringRes(R.string.workload_unit_day)
        }
    }
}
