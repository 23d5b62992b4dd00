/*
 * Base view model for paged screens. Subclasses supply the page list, while per-page state and
 * count LiveData are created lazily and cached by page key, so repeated lookups with an equal key
 * return the same MediatorLiveData.
 */
package com.evrovik.base.widgets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.evrovik.base.tools.stringRes

abstract class PagerViewModel : ViewModel() {
    abstract val pagers: LiveData<List<PagerData>>

    /**
     * Uses the string resource id itself as the page key.
     */
    fun pagerData(titleRes: Int) = PagerData(titleRes, stringRes(titleRes))

    val livePagerStates = mutableMapOf<Any, MediatorLiveData<PagerState>>()

    fun getLivePagerState(pagerDataKey: Any): MediatorLiveData<PagerState> {
        var result = livePagerStates[pagerDataKey]
        if (result == null) {
            result = MediatorLiveData()
            livePagerStates[pagerDataKey] = result
        }
        return result
    }

    private val livePagerCounts = mutableMapOf<Any, MediatorLiveData<String>>()

    fun getLivePagerCount(pagerDataKey: Any): MediatorLiveData<String> {
        var result = livePagerCounts[pagerDataKey]
        if (result == null) {
            result = MediatorLiveData()
            livePagerCounts[pagerDataKey] = result
        }
        return result
    }
}
