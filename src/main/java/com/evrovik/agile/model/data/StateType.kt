/*
 * Maps each numeric state type to a bold and a plain drawable; PENDING and CLOSE share the same
 * two icons.
 */
package com.evrovik.agile.model.data

import com.evrovik.agile.R

enum class StateType(val key: Int, val icon: Int, val lgIcon: Int) {
    PENDING(1, R.drawable.icon_minus_circle_bold, R.drawable.icon_minus_circle),
    IN_PROGRESS(2, R.drawable.icon_clock_circle_moment_bold, R.drawable.icon_clock_circle),
    COMPLETED(3, R.drawable.icon_check_circle_bold, R.drawable.icon_check_circle),
    CLOSE(4, R.drawable.icon_minus_circle_bold, R.drawable.icon_minus_circle),
}
