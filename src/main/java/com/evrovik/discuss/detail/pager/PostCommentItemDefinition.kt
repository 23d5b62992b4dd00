/*
 * Comment row that binds like the base comment definition and then hides the reply control.
 */
package com.evrovik.discuss.detail.pager

import android.view.View
import com.evrovik.base.comment.CommentItemDefinition
import com.evrovik.base.databinding.ItemCommentBinding
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.tools.gone

class PostCommentItemDefinition(
    fullComment: FullComment,
    onDelete: () -> Unit
) : CommentItemDefinition(
    fullComment,
    onDelete
) {

    override fun bind(itemView: View) {
        // Hiding happens after super.bind so the base binding cannot make the reply control
        // visible again.
        super.bind(itemView)

        ItemCommentBinding.bind(itemView).run {
            commentReply.apply {
                gone()
            }
        }
    }
}
