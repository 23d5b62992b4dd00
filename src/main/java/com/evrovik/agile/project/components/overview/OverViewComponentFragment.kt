/*
 * Hosts the overview screen as the single content fragment, passing it this component's toolbar
 * before returning it.
 */
package com.evrovik.agile.project.components.overview

import androidx.fragment.app.Fragment

import com.evrovik.base.components.presentation.SingleContentComponentFragment

class OverViewComponentFragment : SingleContentComponentFragment() {
    override fun createContent(): Fragment = OverViewFragment().also { it.reconfigureToolbar(toolbar) }
}
