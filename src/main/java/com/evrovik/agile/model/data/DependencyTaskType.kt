/*
 * Enumerates four dependency kinds, each with the numeric id that Dependency.dependencyType
 * stores.
 */
package com.evrovik.agile.model.data

import com.evrovik.agile.R
import com.evrovik.base.tools.stringRes

/**
 * Each title is resolved through stringRes once, when the enum is first loaded, not on each
 * access.
 */
enum class DependencyTaskType(val id:Int, val title: String) {
    START_AFTER_END(1, stringRes(R.string.start_after_end)),
    END_AFTER_END(2, stringRes(R.string.end_after_end)),
    START_AFTER_START(3, stringRes(R.string.start_after_start)),
    END_AFTER_START(4, stringRes(R.string.end_after_start));
}
