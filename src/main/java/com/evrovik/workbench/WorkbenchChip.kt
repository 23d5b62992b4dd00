/*
 * Defines the fixed set of workbench tabs, each converting itself into a scaffold Component.
 */
package com.evrovik.workbench

import com.evrovik.R
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.tools.stringRes

/**
 * Each title is resolved through stringRes when the enum class is initialized, not on every
 * access.
 */
enum class WorkbenchChip(val title: String) {
    HOME(stringRes(R.string.workbench_chip_home)),
    DASHBOARD(stringRes(R.string.workbench_chip_dashboard)),
    WORKLOAD(stringRes(R.string.workbench_chip_workload));

    /**
     * The id is the constant name, so renaming a constant changes its component id.
     */
    fun componentId() = name

    fun toComponent() = Component(componentId(), title)
}
