/*
 * A no-argument function object that builds a new WorkloadPagerFragment on every call.
 */
package com.evrovik.agile.detail

import androidx.fragment.app.Fragment

import com.evrovik.agile.detail.page.WorkloadPagerFragment

object WorkloadPagerFactory : () -> Fragment {
    override fun invoke() = WorkloadPagerFragment()
}
