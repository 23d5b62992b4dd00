/*
 * Supplies the comment pager for a phase item detail screen, with the item's id as foreign key.
 * Comments are read as a live list from the shared Room database, and sending and deleting go to
 * AgileRepository. The open-comment event and action are passed to a default implementation found
 * by reflection when the object is built, and construction throws if none is found.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.comment.SharedCommentPagerViewModel
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.sharedRoom
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class SharedPageCommentPagerViewModel(
    pageDetailViewModel: PhaseItemDetailViewModel
) : SharedCommentPagerViewModel {

    // Looks up the companion function annotated with @Default that provides the default implementation
    private val delegate: SharedCommentPagerViewModel = run {
        val kClass = SharedCommentPagerViewModel::class
        // Takes the first companion function annotated with Default whose return type is a
        // SharedCommentPagerViewModel and calls it with the companion instance as receiver; with
        // no companion object nothing matches.
        kClass.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())
                ) {
                    return@run function.call(kClass.companionObjectInstance) as SharedCommentPagerViewModel
                }
            }
        }
        throw Exception("cannot find default by ${kClass.qualifiedName}")
    }
    override val foreignKey: String = pageDetailViewModel.phaseItemId
    override val fullCommentsLiveData: LiveData<List<FullComment>> =
        liveData(pageDetailViewModel.authScope.coroutineContext) {
            // Waits for the shared database, then forwards the DAO's live list for this item,
            // running in the detail model's authScope.
            emitSource(
                sharedRoom.await().commentDao().getLiveFullComments(pageDetailViewModel.phaseItemId)
            )
        }

    override suspend fun sendComment(foreignKey: String, contentParam: CommentParam) {
        // Uses the foreignKey argument passed in, not the foreignKey field.
        AgileRepository.sendPhaseComment(foreignKey, contentParam)
    }

    override suspend fun deleteComment(foreignKey: String, commentId: String) {
        AgileRepository.deletePhaseComment(foreignKey, commentId)
    }

    override val openCommentEvent: EventLiveData<Unit>
        get() = delegate.openCommentEvent

    override fun openComment() {
        delegate.openComment()
    }
}
