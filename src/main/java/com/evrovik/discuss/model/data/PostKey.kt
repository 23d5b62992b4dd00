/*
 * Names the property keys a post can carry, each mapping to the string used as the property key
 * and matched in PostProperty.jsonToValue.
 */
package com.evrovik.discuss.model.data

enum class PostKey(val value: String) {
    Content("content"), Title("title"), Emoji("emoji"),
    PlainContent("plain_content"),
    CreatedBy("created_by"), CreatedAt("created_at"),
    CommentCount("comment_count"), ReplyCount("reply_count"),
    UpdatedBy("updated_by"), UpdatedAt("updated_at"),
    COLOR("color"),
    REACTION("reactions"),
    Participants("participants"),
    State("state"),
    BusinessUpdatedAt("business_updated_at"),
    BusinessUpdatedBy("business_updated_by")
}
