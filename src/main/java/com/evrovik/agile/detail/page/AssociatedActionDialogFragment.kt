/*
 * Action dialog whose title area shows the view made and bound by pageItemDefinition; with no
 * definition set, it has no title view.
 */
package com.evrovik.agile.detail.page

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.widgets.dialog.ActionDialogFragment

class AssociatedActionDialogFragment : ActionDialogFragment() {

    var pageItemDefinition: AssociatedWorkItemDefinition? = null

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View? {
        return pageItemDefinition?.let {
            it.viewCreator().invoke(dialog).apply {
                it.bind(this)
            }
        }
    }
}
