package com.evrovik.wiki

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel

class WikiViewModel : PagerViewModel() {

    /**
     * Starts when an observer becomes active and emits one fixed list; the keys are the string ids
     * that WikiFragment.pagerDataToFragment maps to the tab fragments.
     */
    override val pagers: LiveData<List<PagerData>> = liveData {
        emit(listOf(
            pagerData(R.string.wiki_tab_libraries),
            pagerData(R.string.wiki_tab_shared),
            pagerData(R.string.wiki_tab_recent),
            pagerData(R.string.wiki_tab_favorites),
        ))
    }
}
