/*
 * A comment editor toolbar that shows only the font, emoji, picture and attachment actions. It
 * reuses the base class's layout and trims it the first time rootView is read.
 */
package com.evrovik.ship.detail.ticket.page

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.comment.TheiaCommentEditorToolbar
import com.evrovik.base.model.data.Application
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.tools.gone
import com.evrovik.ship.R

class CustomerTheiaCommentEditorToolbar(
    editor: RichTextEditor,
    container: ViewGroup,
    authScope: AuthScope,
    application: Application,
) : TheiaCommentEditorToolbar(editor, container, authScope, application) {

    /**
     * The order here sets the order in which the Flow lays out the kept icons.
     */
    private val keepIcons =
        intArrayOf(
            R.id.font,
            R.id.emoji,
            R.id.picture,
            R.id.attachment,
        )

    // Hides every toolbar action except the kept icons
    override val rootView by lazy {
        super.rootView.also { rootView ->
            val flow = rootView.findViewById<Flow>(R.id.action_flow)
            // The ids are read before they are replaced below, so every action the Flow held is
            // visited. An id with no view is skipped.
            flow.referencedIds.forEach { id ->
                if (id !in keepIcons) {
                    rootView.findViewById<View>(id)?.gone()
                }
            }
            // Referencing only the kept ids lets the Flow lay them out without the removed
            // actions.
            flow.referencedIds = keepIcons
        }
    }
}
