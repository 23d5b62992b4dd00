/*
 * Holds the text labels for the sort and state filter options of the discussion list. The labels
 * are resolved once, when these top-level values are first initialized.
 */
@file:JvmName("DiscussionsFragmentKt")

package com.evrovik.discuss

import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.model.GetPostsSortBy
import com.evrovik.discuss.model.GetPostsState

/**
 * linkedMapOf keeps insertion order, so the sort options list from identifier to reply count. The
 * keys are the raw sort values, not the enum constants.
 */
val SORT_CONDITIONS: Map<String, String> = linkedMapOf(
    GetPostsSortBy.IDENTIFIER.value to stringRes(R.string.sort_identifier),
    GetPostsSortBy.TITLE.value to stringRes(R.string.sort_title),
    GetPostsSortBy.PUBLISH_AT.value to stringRes(R.string.sort_publish_time),
    GetPostsSortBy.BUSINESS_UPDATED_AT.value to stringRes(R.string.sort_update_time),
    GetPostsSortBy.REPLY_COUNT.value to stringRes(R.string.sort_reply_count)
)
/**
 * Unlike the map above, ArrayMap iterates by key hash code, so this order is not guaranteed to
 * match the order written here.
 */
val STATE_CONDITIONS: ArrayMap<GetPostsState, String> = arrayMapOf(
    GetPostsState.InProgress to stringRes(R.string.state_in_progress),
    GetPostsState.UN_REPLY to stringRes(R.string.state_un_reply),
    GetPostsState.CLOSED to stringRes(R.string.state_close)
)
