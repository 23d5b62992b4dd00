/*
 * Supplies the pager list for the comment area: one comment tab, emitted when the liveData block
 * runs on becoming active.
 */
package com.evrovik.wiki.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel
import com.evrovik.wiki.R

class PageCommentAreaViewModel : PagerViewModel() {

    override val pagers: LiveData<List<PagerData>> = liveData {
        emit(listOf(pagerData(R.string.pager_comment)))
    }
}
