package com.evrovik.wiki

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel

class WikiViewModel : PagerViewModel() {

    /**
     * Starts when an observer becomes active and emits one fixed list; each lambda creates its
     * fragment only when invoked.
     */
    override val pagers: LiveData<List<PagerData>> = liveData {
        emit(listOf(
            PagerData(stringRes(R.string.wiki_tab_libraries)) { LibrariesFragment() },
            PagerData(stringRes(R.string.wiki_tab_shared)) { SharedPagesFragment() },
            PagerData(stringRes(R.string.wiki_tab_recent)) { RecentPagesFragment() },
        ))
    }
}
