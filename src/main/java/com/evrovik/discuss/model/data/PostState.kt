/*
 * Lists post states with their stored number, title and color, which are looked up when the enum
 * class is initialized.
 */
package com.evrovik.discuss.model.data

import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.R

enum class PostState(val value: Int, val title: String, val color: Int) {
    CLOSED(0, R.string.post_state_closed.stringRes(), R.color.base_5.colorRes()),
    IN_PROGRESS(1, R.string.post_state_in_progress.stringRes(), R.color.orange.colorRes());
}
