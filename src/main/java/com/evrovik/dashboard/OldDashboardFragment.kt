/*
 * Shows a pager of dashboard tabs whose tab list comes from the activity-scoped
 * OldDashboardViewModel. Each PagerData key is a string resource id, and it is mapped to the
 * fragment for that tab.
 */
package com.evrovik.dashboard

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evrovik.R
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.base.widgets.ReconfigureToolbarInterface

class OldDashboardFragment : PagerFragment<OldDashboardViewModel>(), ReconfigureToolbarInterface {

    /**
     * The view model is scoped to the activity, so this fragment shares the instance with the
     * activity and with any other fragment that asks for it there.
     */
    private val activityViewModel by activityViewModels<OldDashboardViewModel>()

    override fun getViewModel(): OldDashboardViewModel {
        return activityViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The enter transition is held back until the view is about to draw its first frame, and
        // is then started.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getPagerDataToFragment(): (PagerData) -> Fragment {
        return { pagerData ->
            when (pagerData.key) {
                R.string.dashboard_tab_work_item -> DashboardAgileFragment()
                R.string.dashboard_tab_page -> DashboardWikiFragment()
                else -> Fragment()
            }
        }
    }

}
