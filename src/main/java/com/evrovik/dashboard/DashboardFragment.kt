package com.evrovik.dashboard

import androidx.fragment.app.activityViewModels
import com.evrovik.base.widgets.PagerFragment

class DashboardFragment : PagerFragment<DashboardViewModel>() {

    /**
     * Scoped to the activity, so the instance outlives this fragment.
     */
    override val viewModel: DashboardViewModel by activityViewModels()
}
