package com.evrovik.discuss.model

/**
 * An unknown or empty string falls back to Recent, so this never fails.
 */
fun String.toGetPostsFilterType() = when (this) {
    GetPostsFilterType.Recent.value -> GetPostsFilterType.Recent
    GetPostsFilterType.MY.value -> GetPostsFilterType.MY
    GetPostsFilterType.PARTICIPATE.value -> GetPostsFilterType.PARTICIPATE
    GetPostsFilterType.PARTICIPANTS.value -> GetPostsFilterType.PARTICIPANTS
    else -> GetPostsFilterType.Recent
}

/**
 * An unknown or empty string falls back to PUBLISH_AT.
 */
fun String.toGetPostsSortBy() = when (this) {
    GetPostsSortBy.IDENTIFIER.value -> GetPostsSortBy.IDENTIFIER
    GetPostsSortBy.TITLE.value -> GetPostsSortBy.TITLE
    GetPostsSortBy.BUSINESS_UPDATED_AT.value -> GetPostsSortBy.BUSINESS_UPDATED_AT
    GetPostsSortBy.REPLY_COUNT.value -> GetPostsSortBy.REPLY_COUNT
    GetPostsSortBy.PUBLISH_AT.value -> GetPostsSortBy.PUBLISH_AT
    else -> GetPostsSortBy.PUBLISH_AT
}

/**
 * This matches on toString(), so both 1 and "1" give ASC. Null ("null") or anything else gives
 * DESC.
 */
fun Any?.toGetPostsSortDirection() = when (this.toString()) {
    GetPostsSortDirection.ASC.value.toString() -> GetPostsSortDirection.ASC
    else -> GetPostsSortDirection.DESC
}
