/*
 * Action sheet whose title area shows the workload row it was opened for. onCreateTitleLayout
 * hides that row's hour, builds a new view from its definition and binds it. If no definition is
 * set, the title is null.
 */
package com.evrovik.workload

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.widgets.dialog.ActionDialogFragment

class WorkloadActionDialogFragment : ActionDialogFragment() {
    var pageItemDefinition: WorkloadItemDefinition? = null

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View? {
        return pageItemDefinition?.let {
            it.hourVisible = false
            val view = it.viewCreator().invoke(dialog)
            it.bind(view)
            view
        }
    }
}
