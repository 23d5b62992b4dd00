/*
 * Maps each discussion list tab to an icon name, a hex color, a localized title and the
 * GetPostsFilterType value used as the request field when fetching posts.
 */
package com.evrovik.discuss

import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.model.GetPostsFilterType

enum class DiscussionsPresentation(
    val icon: String,
    val color: String,
    val title: String,
    val requestField: String,
) {
    /**
     * Titles come from stringRes once, when the enum class is first initialized.
     */
    RECENT("clock-circle-moment", "#56ABFB", stringRes(R.string.discuss_recent),GetPostsFilterType.Recent.value),
    MY("discuss_my", "#f6c659", stringRes(R.string.discuss_my_create),GetPostsFilterType.MY.value),
    PARTICIPATE("comment", "#73d879", stringRes(R.string.discuss_my_reply),GetPostsFilterType.PARTICIPATE.value),
    PARTICIPANTS("discuss_participants", "#F75A55", stringRes(R.string.discuss_my_follow),GetPostsFilterType.PARTICIPANTS.value)
}
