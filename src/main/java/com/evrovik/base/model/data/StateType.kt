/*
 * Maps each state type key, 1 to 4, to a bold icon, an lgIcon drawable and a localized title;
 * stringRes resolves the title once, when the enum is initialized.
 */
package com.evrovik.base.model.data

import com.evrovik.base.R
import com.evrovik.base.tools.stringRes

enum class StateType(val key: Int, val icon: Int, val lgIcon: Int, val title: String) {
    PENDING(1, R.drawable.icon_minus_circle_bold, R.drawable.icon_minus_circle,
        stringRes(R.string.state_type_pending)
    ),
    IN_PROGRESS(2, R.drawable.icon_clock_circle_moment_bold, R.drawable.icon_clock_circle,
        stringRes(R.string.state_type_in_progress)
    ),
    COMPLETED(3, R.drawable.icon_check_circle_bold, R.drawable.icon_check_circle,
        stringRes(R.string.state_type_completed)
    ),
    /**
     * CLOSE reuses PENDING's bold icon and differs from it only in lgIcon.
     */
    CLOSE(4, R.drawable.icon_minus_circle_bold, R.drawable.icon_state_close,
        stringRes(R.string.state_type_closed)
    )
}
