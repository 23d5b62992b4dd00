/*
 * Post states placed under the "state" key by getPostsQuery.
 */
package com.evrovik.discuss.model

enum class GetPostsState(val value: String) {
    InProgress("inProgress"),
    UN_REPLY("unReply"),
    CLOSED("closed")
}
