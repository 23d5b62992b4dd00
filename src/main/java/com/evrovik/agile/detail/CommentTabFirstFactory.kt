/*
 * Creates a new PageCommentAreaFragment each time the factory function is invoked.
 */
package com.evrovik.agile.detail

import androidx.fragment.app.Fragment

object CommentTabFirstFactory : () -> Fragment {
    override fun invoke(): Fragment =
        PageCommentAreaFragment()
}
