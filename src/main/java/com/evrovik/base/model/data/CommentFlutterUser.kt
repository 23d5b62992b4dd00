/*
 * Holds a comment author's identity and flags; every field is nullable.
 */
package com.evrovik.base.model.data

data class CommentFlutterUser(val uid: String?, val display_name: String?, val avatar: String?, val isMe: String?, val isBot: Boolean?)
