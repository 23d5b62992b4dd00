/*
 * Adapts the base comment editor toolbar by pruning its action row. The pruning runs once, the
 * first time rootView is read, and later reads return the same view.
 */
package com.evrovik.discuss.detail.pager

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.comment.TheiaCommentEditorToolbar
import com.evrovik.base.model.data.Application
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.tools.gone
import com.evrovik.discuss.R

class PostCommentEditorToolbar(
    editor: RichTextEditor,
    container: ViewGroup,
    authScope: AuthScope,
    application: Application
) : TheiaCommentEditorToolbar(editor, container, authScope, application) {

    // Only the emoji action is kept in the toolbar; all other actions are hidden.
    override val rootView: View by lazy {
        val view = super.rootView
        val flow = view.findViewById<Flow>(R.id.action_flow)
        // Every id in the Flow other than emoji is hidden, and the safe call skips ids that have
        // no matching view.
        flow.referencedIds.forEach {
            if (it != R.id.emoji) {
                view.findViewById<View>(it)?.gone()
            }
        }
        // This must come after the loop, which reads the old id list, and it leaves the Flow
        // laying out only the emoji action.
        flow.referencedIds = intArrayOf(R.id.emoji)
        view
    }
}
