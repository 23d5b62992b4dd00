/*
 * Groups a comment with its optional creator and updater, its reactions and its attached files.
 */
package com.evrovik.base.model.data

class FullComment(
    val comment: Comment,
    val createdBy: User?,
    val updatedBy: User?,
    val fullReactions: List<FullReaction>,
    val attachments: List<File>
) {
}
