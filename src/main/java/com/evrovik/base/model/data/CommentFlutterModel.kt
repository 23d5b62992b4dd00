/*
 * Holds one comment as plain data: every field is nullable except attachments, and reply_comment
 * nests another instance of the same type.
 */
package com.evrovik.base.model.data

data class CommentFlutterModel(
    val _id: String?,
    val created_at: Long?,
    val content: Any?,
    val boxURL: String?,
    val is_reply_comment: Boolean?,
    val user: CommentFlutterUser?,
    val reply_comment: CommentFlutterModel?,
    val reply_user: CommentFlutterUser?,
    val attachments: List<File>,
    val attachment_count: Int?,
    val is_deleted: Int?,
    val deleted_at: Long?,
    val page_count: Int?,
    val reactions: List<Reaction>?,
    val pages: List<CommentFlutterPage>?
)
