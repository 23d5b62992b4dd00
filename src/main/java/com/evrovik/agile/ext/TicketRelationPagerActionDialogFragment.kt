/*
 * A dialog whose title area shows a work item row. The row is built inside the dialog and bound
 * only if pageItemDefinition is set before the title layout is created.
 */
package com.evrovik.agile.ext

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.base.widgets.dialog.ActionDialogFragment

class TicketRelationPagerActionDialogFragment : ActionDialogFragment() {

    var pageItemDefinition: WorkItemItemDefinition? = null

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View? {
        // When no definition is set, no title view is shown.
        return pageItemDefinition?.let { itemDefinition ->
            itemDefinition.viewCreator().invoke(dialog)
                .apply {
                    itemDefinition.bind(this)
                }
        }
    }

}
