/*
 * Provides the pager's tab list as LiveData, with one PagerData per guideData entry that pairs the
 * entry's key with its title string. The list is emitted once, when the LiveData first becomes
 * active.
 */
package com.evrovik.guide

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel
import com.evrovik.guideData

class GuideViewModel : PagerViewModel() {

    override val pagers: LiveData<List<PagerData>> = liveData {
        emit(
            guideData.map {
                PagerData(it.key, stringRes(it.titleRes))
            }
        )
    }
}
