/*
 * Maps a pager tab's key, a string resource id, to the fragment shown for that tab.
 */
package com.evrovik.agile.detail

import androidx.fragment.app.Fragment

import com.evrovik.agile.R
import com.evrovik.agile.detail.page.phase.ChildPlanPagerFragment
import com.evrovik.agile.detail.page.DeliverablePagerFragment
import com.evrovik.agile.detail.page.phase.WorkItemPagerFragment
import com.evrovik.base.widgets.PagerData

internal object PagerDataToFragment : ((PagerData) -> Fragment) {

    override fun invoke(pagerData: PagerData): Fragment {
        // Each call builds a new fragment instance; a key other than the child plan, work item or
        // deliverable strings yields a blank plain Fragment instead of failing.
        return when (pagerData.key) {
            R.string.child_plan -> {
                ChildPlanPagerFragment()
            }
            R.string.work_item -> {
                WorkItemPagerFragment()
            }
            R.string.deliverable -> {
                DeliverablePagerFragment()
            }
            else -> {
                Fragment()
            }
        }
    }
}
