/*
 * Number property editor that rescales the entered value by the workload setting before sending
 * it. getNewValue reloads that setting from the repository before prompting, and toRequestValue
 * then applies transform and correct using it.
 */
package com.evrovik.workload.property

import android.view.ViewGroup

import com.evrovik.base.model.data.Property
import com.evrovik.base.property.NumberNewValueGetter
import com.evrovik.workload.model.WorkloadRepository
import com.evrovik.workload.tools.WorkloadSetting
import com.evrovik.workload.tools.correct
import com.evrovik.workload.tools.toWorkloadSetting
import com.evrovik.workload.tools.transform

import org.json.JSONObject

internal class WorkloadNumberNewValueGetter(property: Property, parent: ViewGroup) : NumberNewValueGetter(property, parent) {

    /**
     * Starts from an empty-JSON setting, so calling toRequestValue before getNewValue uses those
     * defaults.
     */
    private var workloadSetting:WorkloadSetting = JSONObject().toWorkloadSetting()

    override suspend fun getNewValue(): Number? {
        workloadSetting = WorkloadRepository.getWorkloadSetting().toWorkloadSetting()
        return super.getNewValue()
    }

    override fun toRequestValue(newValue: Number): Any? {
        // Converts to double, applies the setting loaded by the last getNewValue, then corrects
        // the result.
        return newValue?.toDouble()?.let { it.transform(workloadSetting).correct() }
    }
}
