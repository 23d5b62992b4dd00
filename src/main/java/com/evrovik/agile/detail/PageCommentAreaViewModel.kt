/*
 * Supplies the pager list for the comment area. The LiveData emits once, when it first becomes
 * active, a single tab labelled with the work item detail comment string.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.evrovik.agile.R
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel

class PageCommentAreaViewModel : PagerViewModel() {
    override val pagers: LiveData<List<PagerData>> = liveData {
        emit(
            listOf(
                pagerData(R.string.work_item_detail_pager_comment)
            )
        )
    }
}
