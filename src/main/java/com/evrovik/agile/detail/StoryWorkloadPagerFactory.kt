/*
 * A no-argument function object that builds a new StoryWorkloadPagerFragment on every call.
 */
package com.evrovik.agile.detail

import androidx.fragment.app.Fragment

import com.evrovik.agile.detail.page.StoryWorkloadPagerFragment

object StoryWorkloadPagerFactory : () -> Fragment {
    override fun invoke() = StoryWorkloadPagerFragment()
}
