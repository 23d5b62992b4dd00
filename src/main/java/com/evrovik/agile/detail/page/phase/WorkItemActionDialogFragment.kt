/*
 * Action dialog whose title area shows a work item row, built and bound by pageItemDefinition.
 */
package com.evrovik.agile.detail.page.phase

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.base.widgets.dialog.ActionDialogFragment

class WorkItemActionDialogFragment : ActionDialogFragment() {

  var pageItemDefinition: WorkItemItemDefinition? = null

  override fun onCreateTitleLayout(dialog: ConstraintLayout): View? {

    // With no definition set, no title view is made and null is returned.
    pageItemDefinition?.run {
      val itemView = viewCreator().invoke(dialog)
      bind(itemView)
      return itemView
    }
    return null
  }

}
