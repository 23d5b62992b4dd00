/*
 * Action dialog whose title row is the view of a caller-supplied ItemDefinition. The extension
 * functions set that definition, the action list and the action listener. The definition must be
 * set before onCreateTitleLayout runs, which creates the item's view inside the dialog and binds
 * it.
 */
package com.evrovik.agile.project

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.widgets.dialog.ActionDialogFragment
import com.evrovik.base.widgets.dialog.DialogAction
import com.elnonia.ui.recyclerview.ItemDefinition

class DeliverableActionDialog : ActionDialogFragment() {

    var deliverableItemDefinition: ItemDefinition ?= null

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View?{
       // With no definition set this returns null, so the dialog gets no title view.
       return deliverableItemDefinition?.run {
            val view = viewCreator().invoke(dialog)
            this@run.bind(view)
            view
        }
    }

}

// The call forms the deliverable rows use (agile/item deliverableItemClick) for the dialog's title
// row, actions and action listener.
fun DeliverableActionDialog.setDeliverableItemDefinition(definition: ItemDefinition) {
    deliverableItemDefinition = definition
}

fun DeliverableActionDialog.setActions(list: List<DialogAction>) {
    // The actions property receives a new ArrayList copied from the given list.
    actions = ArrayList(list)
}

fun DeliverableActionDialog.setOnActionListener(listener: (Int) -> Unit) {
    onActionListener = listener
}
