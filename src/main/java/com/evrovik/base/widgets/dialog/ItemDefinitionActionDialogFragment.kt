/*
 * Builds an action dialog's title from an optional ItemDefinition by invoking its viewCreator with
 * the dialog layout and binding the resulting view. With no definition, no title layout is
 * returned.
 */
package com.evrovik.base.widgets.dialog

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elnonia.ui.recyclerview.ItemDefinition

class ItemDefinitionActionDialogFragment : ActionDialogFragment() {
    var titleItemDefinition: ItemDefinition? = null

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View? {
        titleItemDefinition?.let {
            return it.viewCreator().invoke(dialog).also { view ->
                it.bind(view)
            }
        }
        return null
    }
}
