/*
 * Supplies a pager with three fixed tabs, work items, ideas and tickets, each pairing an id string
 * with a localized title.
 */
package com.evrovik.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evrovik.R
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel

class MyBelongingsViewModel:PagerViewModel() {

    /**
     * List order sets tab order, and the list is never replaced here.
     */
    private val pagerData = MutableLiveData<List<PagerData>>(listOf(
        PagerData("work-item", stringRes(R.string.my_belongings_work_item_tab)),
        PagerData("idea", stringRes(R.string.my_belongings_idea_tab)),
        PagerData("ticket", stringRes(R.string.my_belongings_ticket_tab))
    ))

    override val pagers: LiveData<List<PagerData>>
        get() = pagerData

}
