/*
 * Supplies the comment area with two pager tabs, comments and activity, and a live comment count
 * for the work item held by the detail view model.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.evrovik.agile.R
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.CommentAreaViewModel

class WorkItemCommentAreaViewModel(
        detailViewModel: WorkItemDetailViewModel,
) : CommentAreaViewModel() {

    override val pagers = liveData<List<PagerData>> {
        emit(listOf(
                pagerData(R.string.work_item_detail_pager_comment),
                pagerData(R.string.work_item_detail_pager_activity)
        ))
    }

    override fun getCommentCount(): LiveData<Int> = commentCount

    // 工作项评论数量变化
    @get:JvmName("commentCountLiveData")
    val commentCount: LiveData<Int> = liveData(authScope.coroutineContext) {
        // The shared database is awaited inside the liveData block, so no count is emitted until
        // it is ready.
        val commentDao = sharedRoom.await().commentDao()

        // switchMap drops the previous item's count source each time the work item changes, so
        // only the current item's comments are counted.
        emitSource(detailViewModel.workItemWithProps.switchMap {
            commentDao.getLiveCommentsCount(it.workItem.id)
        })
    }
}
