/*
 * Gives the comment area a live comment count and one comment page. The count follows whichever
 * idea the detail view model currently exposes: each new ideaWithProps value switches the source
 * to the Room DAO's live count for that idea's id.
 */
package com.evrovik.ship.detail.idea.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.CommentAreaViewModel
import com.evrovik.base.widgets.PagerViewModel
import com.evrovik.ship.R
import com.evrovik.ship.detail.idea.IdeaDetailViewModel

/**
 * 评论区域 Pager ViewModel
 */
class IdeaCommentAreaViewModel(
    detailViewModel: IdeaDetailViewModel
) : CommentAreaViewModel() {


    // The base reads the count through getCommentCount().
    override fun getCommentCount(): LiveData<Int> = commentCount

    /**
     * Without this name, the property's JVM getter would be getCommentCount and would clash with
     * the overridden function above.
     */
    @get:JvmName("commentCountLiveData")
    val commentCount: LiveData<Int> = liveData(authScope.coroutineContext) {
        // The database is awaited before anything is subscribed, so no count is emitted until it
        // is ready.
        val commentDao = sharedRoom.await().commentDao()

        emitSource(
            detailViewModel.ideaWithProps.switchMap {
                commentDao.getLiveCommentsCount(it.idea.id)
            }
        )

    }

    /**
     * Emits a list with a single comment page.
     */
    override val pagers: LiveData<List<PagerData>> = liveData {
        emit(
            listOf(
                pagerData(R.string.comment),
            )
        )
    }

}
