/*
 * Each title is sent as the application path segment when posting a comment.
 */
package com.evrovik.base.model

enum class CommentApplication(val title: String) {
    AGILE("agile"), WIKI("wiki"), SHIP("ship")
}
