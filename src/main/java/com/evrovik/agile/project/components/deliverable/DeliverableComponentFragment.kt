/*
 * Provides a new DeliverableFragment as this component's only content and reconfigures the toolbar
 * each time it is created.
 */
package com.evrovik.agile.project.components.deliverable

import androidx.fragment.app.Fragment
import com.evrovik.agile.project.DeliverableFragment
import com.evrovik.base.components.presentation.SingleContentComponentFragment

class DeliverableComponentFragment : SingleContentComponentFragment() {

    override fun createContent(): Fragment =
        DeliverableFragment().also {
            reconfigureToolbar(toolbar)
        }

}
