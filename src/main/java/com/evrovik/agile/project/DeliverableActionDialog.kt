package com.evrovik.agile.project

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.widgets.dialog.ActionDialogFragment
import com.elnonia.ui.recyclerview.ItemDefinition

class DeliverableActionDialog : ActionDialogFragment() {

    var deliverableItemDefinition: ItemDefinition ?= null

    /**
     * The title view is built and bound from deliverableItemDefinition; with none set, there is no
     * title view.
     */
    override fun onCreateTitleLayout(dialog: ConstraintLayout): View?{
       return deliverableItemDefinition?.run {
            val view = viewCreator().invoke(dialog)
            this@run.bind(view)
            view
        }
    }

}
