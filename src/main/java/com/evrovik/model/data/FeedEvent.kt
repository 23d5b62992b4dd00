/*
 * Matches event_key strings; toFeed falls back to ADD_COMMENT when none matches.
 */
package com.evrovik.model.data

enum class FeedEvent(
    val event: String
) {
    ADD_COMMENT("add_comment"),
    REMOVE_COMMENT("remove_comment")
}
