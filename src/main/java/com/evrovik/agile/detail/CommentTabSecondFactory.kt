/*
 * Also yields a new PageCommentAreaFragment on every call, the same as the first factory.
 */
package com.evrovik.agile.detail

import androidx.fragment.app.Fragment

object CommentTabSecondFactory : () -> Fragment {
    override fun invoke(): Fragment =
        PageCommentAreaFragment()
}
