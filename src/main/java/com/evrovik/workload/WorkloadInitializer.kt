/*
 * Registers the workload module with AndroidX App Startup; it has no dependencies and its create
 * step only returns itself.
 */
package com.evrovik.workload

import android.content.Context
import androidx.startup.Initializer

class WorkloadInitializer : Initializer<WorkloadInitializer> {
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

    override fun create(context: Context): WorkloadInitializer {
        return this
    }
}
