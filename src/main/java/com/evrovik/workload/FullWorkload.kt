/*
 * Pairs a WorkloadWithSetting with a boolean permission flag.
 */
package com.evrovik.workload

import com.evrovik.workload.tools.WorkloadWithSetting

class FullWorkload(
     val workloadWithSetting: WorkloadWithSetting,
     val permission: Boolean
)
