/*
 * Runnable that resumes the fragment's postponed enter transition when run.
 */
package com.evrovik.agile.detail

import android.view.View

class PreDrawStartTransition(private val view:View,private val fragment: PhaseItemDetailFragment) : Runnable {
    override fun run() =
        fragment.startPostponedEnterTransition()
}
