/*
 * A shared no-argument action whose invoke does nothing.
 */
package com.evrovik.workload

/**
 * 空操作。
 */
internal object NoOpOverviewAction : () -> Unit {
    override fun invoke() {
    }
}
