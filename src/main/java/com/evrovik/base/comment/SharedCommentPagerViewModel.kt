/*
 * Contract between a comment pager and its host, where only openCommentEvent has to be supplied.
 * The comment list, application, model, foreign key and suspend actions have defaults that emit an
 * empty list, return fixed values or do nothing.
 */
package com.evrovik.base.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Model
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData

interface SharedCommentPagerViewModel {
    companion object {
        /**
         * Fallback instance that keeps every interface default and supplies only a fresh event.
         */
        @Default
        fun default(): SharedCommentPagerViewModel = object : SharedCommentPagerViewModel {
            override val openCommentEvent = EventLiveData<Unit>()
        }
    }

    val openCommentEvent: EventLiveData<Unit>
    val fullCommentsLiveData: LiveData<List<FullComment>>
        get() = liveData { emit(listOf<FullComment>()) }

    val application: Application
        get() = Application.AGILE
    val model: Model
        get() = Model.WORK_ITEM
    val foreignKey: String
        get() = ""

    fun openComment() = openCommentEvent.update()

    suspend fun sendComment(foreignKey: String, contentParam: CommentParam) {}
    suspend fun deleteComment(foreignKey: String, commentId: String) {}
    suspend fun reaction(foreignKey: String, commentId: String, type: Int, isPut: Boolean) {}
}
