/*
 * Defines the sprint states, each with a numeric key, a display label and a color resource.
 */
package com.evrovik.agile.model.data

import com.evrovik.agile.R
import com.evrovik.base.tools.stringRes

/**
 * stringRes runs once per constant, when the enum class first initializes, not on each access.
 */
enum class SprintState(val key: Int, val displayName: String, val color: Int) {
    PENDING(1, stringRes(R.string.sprint_state_pending), R.color.red),
    IN_PROGRESS(2, stringRes(R.string.sprint_state_in_progress), R.color.orange),
    COMPLETED(3, stringRes(R.string.sprint_state_completed), R.color.green)
}
