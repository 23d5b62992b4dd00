package com.evrovik.dashboard

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment

class DashboardFragment : PagerFragment<DashboardViewModel>() {

    private val dashboardId: String
        get() = requireArguments().getString(ARG_DASHBOARD_ID)!!

    /**
     * Scoped to the activity, so the instance outlives this fragment.
     */
    override val viewModel: DashboardViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DashboardViewModel(dashboardId) as T
        }
    }

    // The one page shows the dashboard's widgets.
    override val pagerDataToFragment: (pagerData: PagerData) -> Fragment = { DashboardWidgetsFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity's one instance shows the dashboard this fragment was opened for; the widgets'
        // refresh and "all items" pages look it up under DashboardFragment::class.
        viewModel.selectDashboard(dashboardId)
        saveSharedViewModel(DashboardFragment::class, viewModel)
    }

    companion object {
        const val ARG_DASHBOARD_ID = "dashboardId"
    }
}
