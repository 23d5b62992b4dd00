/*
 * A dialog whose title area is built and bound from pageItemDefinition.
 */
package com.evrovik.agile.detail.page

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.widgets.dialog.ActionDialogFragment

class ChildPagerActionDialogFragment: ActionDialogFragment() {
    /**
     * Must be set before the title layout is created. When it is null, no title view is produced.
     */
    var pageItemDefinition:ChildrenPagerItemDefinition?=null

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View? {
        return pageItemDefinition?.run {
            viewCreator()(dialog).also {
                bind(it)
            }
        }
    }

}
