/*
 * Supplies the fixed list of two tabs that OldDashboardFragment turns into pages.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.R
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel

class OldDashboardViewModel : PagerViewModel() {

    /**
     * The list is emitted once, when the LiveData first becomes active; its keys must match the
     * cases in the fragment's when.
     */
    private val pagers: LiveData<List<PagerData>> = liveData {
        emit(
            listOf(
                pagerData(R.string.dashboard_tab_work_item),
                pagerData(R.string.dashboard_tab_page),
            )
        )
    }

    override fun getPagers(): LiveData<List<PagerData>> {
        return pagers
    }
}
