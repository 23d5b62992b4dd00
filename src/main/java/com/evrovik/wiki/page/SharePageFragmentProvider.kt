/*
 * Builds a fresh SharePageFragment on every call; ShareAction hands it to openSlide.
 */
package com.evrovik.wiki.page

import androidx.fragment.app.Fragment

object SharePageFragmentProvider : () -> Fragment {
    override fun invoke(): Fragment {
        return SharePageFragment()
    }
}
