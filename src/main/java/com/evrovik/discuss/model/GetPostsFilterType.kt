/*
 * Filter values sent as filter_type; toGetPostsFilterType maps strings back to them.
 */
package com.evrovik.discuss.model

enum class GetPostsFilterType(val value: String) {
    Recent("recent"),
    MY("my"),
    PARTICIPATE("participate"),
    PARTICIPANTS("participants")
}
