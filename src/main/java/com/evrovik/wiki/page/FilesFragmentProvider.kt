/*
 * Builds a fresh PageFilesFragment on every call; AttachmentAction hands it to openSlide.
 */
package com.evrovik.wiki.page

import androidx.fragment.app.Fragment

object FilesFragmentProvider : () -> Fragment {
    override fun invoke(): Fragment {
        return PageFilesFragment()
    }
}
