/*
 * Bundles comment content with attachments, pages and replyCommentId; the lists default to empty
 * and the id to null.
 */
package com.evrovik.base.comment

import com.evrovik.base.model.data.File

class CommentParam(
        val content: String,
        val attachments: List<File>? = listOf(),
        val pages: List<String>? = listOf(),
        val replyCommentId: String? = null
)
