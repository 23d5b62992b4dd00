/*
 * Hooks with defaults: the app bar elevation is set to 12 pixels, and toolbar reconfiguration
 * returns false unless overridden.
 */
package com.evrovik.base.widgets

import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout

interface ReconfigureToolbarInterface {
    fun reconfigureAppbar(appBarLayout: AppBarLayout) {
        appBarLayout.elevation = 12f
    }

    fun reconfigureToolbar(toolbar: Toolbar): Boolean = false

}
