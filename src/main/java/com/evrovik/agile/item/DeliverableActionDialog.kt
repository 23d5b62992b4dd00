/*
 * Action dialog whose title area can show an item rendered from an ItemDefinition.
 */
package com.evrovik.agile.item

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.base.widgets.dialog.ActionDialogFragment
import com.elnonia.ui.recyclerview.ItemDefinition

class DeliverableActionDialog: ActionDialogFragment() {

    var deliverableItemDefinition: ItemDefinition? = null

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View? {
        // With no definition set, null is returned and no title view is built; otherwise a view is
        // created for the dialog layout and bound before it is returned.
        return deliverableItemDefinition?.run {
            val view: View = viewCreator()(dialog)
            bind(view)
            view
        }
    }
}
