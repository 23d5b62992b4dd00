/*
 * Builds the dialog's title view from `pageItemDefinition` and binds it, adding no title view when
 * that definition is null.
 */
package com.evrovik.ship.detail.ticket.page

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.base.widgets.dialog.ActionDialogFragment
import com.evrovik.ship.item.IdeaItemDefinition

class TicketRelationPagerActionDialogFragment : ActionDialogFragment() {

    /**
     * Must be set before the dialog builds its title layout to take effect.
     */
    var pageItemDefinition: IdeaItemDefinition? = null

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View? {
        return pageItemDefinition?.let {
            it.viewCreator().invoke(dialog).also { view ->
                it.bind(view)
            }
        }
    }
}
