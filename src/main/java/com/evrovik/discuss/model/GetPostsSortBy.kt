/*
 * Sort keys sent as sort_by; unknown strings map back to PUBLISH_AT.
 */
package com.evrovik.discuss.model

enum class GetPostsSortBy(val value: String) {
    TITLE("title"),
    PUBLISH_AT("publish_at"),
    BUSINESS_UPDATED_AT("business_updated_at"),
    REPLY_COUNT("reply_count"),
    IDENTIFIER("identifier")
}
