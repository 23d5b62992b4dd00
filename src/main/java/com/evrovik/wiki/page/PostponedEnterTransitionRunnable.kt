/*
 * When run, resumes the page fragment's enter transition that was postponed earlier.
 */
package com.evrovik.wiki.page

import android.view.View

class PostponedEnterTransitionRunnable(private val view: View, private val fragment: PageDetailFragment) :
    Runnable {
    override fun run() {
        fragment.startPostponedEnterTransition()
    }
}
