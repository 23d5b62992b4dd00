/*
 * Pairs a possibly absent workload with its setting and builds a copy whose estimated, remaining
 * and reported values are in the setting's unit: hour settings keep values as they are, and any
 * other unit divides them by the setting's work hours.
 */
package com.evrovik.workload.tools

import com.evrovik.workload.WorkloadUnit
import com.evrovik.workload.model.data.Workload

class WorkloadWithSetting(val workload: Workload?, val setting: WorkloadSetting) {
    /**
     * Returns a new pair with the same setting and foreignId; a null workload stays null, and each
     * null field stays null.
     */
    fun transform() =
        WorkloadWithSetting(
            workload?.let {
                Workload(
                    it.foreignId,
                    estimated =
                    it.estimated?.let { estimated ->
                        if (setting.unit == WorkloadUnit.HOUR.key) {
                            estimated
                        } else {
                            // With workHours 8, an estimate of 16 becomes 2.
                            estimated / setting.workHours
                        }
                    },
                    remaining =
                    it.remaining?.let { estimated ->
                        if (setting.unit == WorkloadUnit.HOUR.key) {
                            estimated
                        } else {
                            estimated / setting.workHours
                        }
                    },
                    reported =
                    it.reported?.let { estimated ->
                        if (setting.unit == WorkloadUnit.HOUR.key) {
                            estimated
                        } else {
                            // Reported follows the same rule, so all three values end up in one
                            // unit.
                            estimated / setting.workHours
                        }
                    }
                )
            },
            setting
        )
}
