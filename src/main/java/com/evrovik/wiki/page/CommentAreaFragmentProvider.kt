/*
 * Builds a fresh PageCommentAreaFragment on every call, as a fragment factory.
 */
package com.evrovik.wiki.page

import androidx.fragment.app.Fragment

object CommentAreaFragmentProvider : () -> Fragment {
    override fun invoke(): Fragment {
        return PageCommentAreaFragment()
    }
}
