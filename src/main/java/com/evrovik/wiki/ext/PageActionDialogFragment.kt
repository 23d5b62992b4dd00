/*
 * Builds and binds the action dialog's title view from a page item definition. When no definition
 * has been set, no title layout is returned.
 */
package com.evrovik.wiki.ext

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.widgets.dialog.ActionDialogFragment
import com.evrovik.wiki.PageItemDefinition

class PageActionDialogFragment : ActionDialogFragment() {
    var pageItemDefinition: PageItemDefinition? = null

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View? {
        return pageItemDefinition?.run {
            viewCreator().invoke(dialog).also {
                bind(it)
            }
        }
    }
}
