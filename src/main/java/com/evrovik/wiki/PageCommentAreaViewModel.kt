/*
 * Supplies one page's comment area with a live comment count from the shared database and a single
 * comments pager tab.
 */
package com.evrovik.wiki

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.CommentAreaViewModel
import com.evrovik.base.widgets.PagerData

class PageCommentAreaViewModel(pageId: String) : CommentAreaViewModel() {

    /**
     * Runs in authScope's context, waits for the shared database, then re-emits the DAO's live
     * count so later changes keep flowing.
     */
    override val commentCount: LiveData<Int> = liveData(authScope.coroutineContext) {
        sharedRoom.await().commentDao().getLiveCommentsCount(pageId).let { emitSource(it) }
    }

    override val pagers: LiveData<List<PagerData>> = liveData {
        emit(
            listOf(
                PagerData(stringRes(R.string.pager_comment)) {
                    PageCommentPagerFragment()
                }
            )
        )
    }

}
