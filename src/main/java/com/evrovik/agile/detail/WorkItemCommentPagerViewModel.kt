/*
 * Backs the shared comment pager for one work item. Loading, sending and deleting comments, and
 * reactions, go through AgileRepository, keyed by the work item id and tagged with the agile
 * application and work item model. Opening a comment and its event are passed to a default shared
 * pager view model, which is found by reflection when this object is constructed.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.comment.SharedCommentPagerViewModel
import com.evrovik.base.model.CommentElement
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Model
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class WorkItemCommentPagerViewModel(workItemId: String) :
        ViewModel(), SharedCommentPagerViewModel {
    // Default implementation found via the @Default-annotated factory on the companion object
    private val delegate: SharedCommentPagerViewModel = run {
        fun findDefaultCommentPagerViewModel(): SharedCommentPagerViewModel {
            // Checks every function on the interface's companion object and calls the first one
            // that has the Default annotation and returns a SharedCommentPagerViewModel subtype,
            // using the companion instance as receiver.
            SharedCommentPagerViewModel::class.companionObject?.also { companionObj ->
                companionObj.functions.forEach { function ->
                    function.annotations.forEach { annotation ->
                        if (annotation.annotationClass == Default::class
                                && function.returnType.isSubtypeOf(SharedCommentPagerViewModel::class.createType())) {
                            return function.call(SharedCommentPagerViewModel::class.companionObjectInstance)
                                as SharedCommentPagerViewModel
                        }
                    }
                }
            }

            // This is reached when there is no companion or no function matches, so construction
            // fails instead of leaving delegate unset.
            throw Exception("cannot find default by ${SharedCommentPagerViewModel::class.qualifiedName}")
        }

        findDefaultCommentPagerViewModel()
    }

    override val foreignKey: String = workItemId

    override val application: Application = Application.AGILE

    override val model: Model = Model.WORK_ITEM

    /**
     * Because this is lazy, the repository query runs on first access and its LiveData is kept for
     * this instance.
     */
    override val fullCommentsLiveData: LiveData<List<FullComment>> by lazy {
        AgileRepository.getFullComments(workItemId)
    }

    override suspend fun deleteComment(foreignKey: String, commentId: String) {
        AgileRepository.deleteComment(foreignKey, commentId)
    }

    override suspend fun sendComment(foreignKey: String, contentParam: CommentParam) {
        AgileRepository.sendComment(foreignKey, contentParam)
    }

    override suspend fun reaction(foreignKey: String, commentId: String, type: Int, isPut: Boolean) {
        // Unlike the other calls, reactions also pass CommentElement.WORK_ITEMS to the repository.
        AgileRepository.reaction(CommentElement.WORK_ITEMS, foreignKey, commentId, type, isPut)
    }

    /**
     * The event and openComment both go to the same delegate instance.
     */
    override val openCommentEvent: EventLiveData<Unit>
        get() = delegate.openCommentEvent

    override fun openComment() {
        delegate.openComment()
    }
}
