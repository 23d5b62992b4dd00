/*
 * Renders a work item comment, adding workItemReplacement as the only extra data link replacement
 * on top of the base comment definition.
 */
package com.evrovik.agile.detail

import com.evrovik.base.comment.CommentItemDefinition
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.text.DataLinkReplacement

class WorkItemCommentItemDefinition(fullComment: FullComment) :
        CommentItemDefinition(fullComment) {

    override fun addDataLinkReplacements(): List<DataLinkReplacement> {
        return listOf(workItemReplacement)
    }
}
