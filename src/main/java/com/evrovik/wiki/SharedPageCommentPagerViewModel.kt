/*
 * Presents one wiki page's comments through the shared comment pager interface. The comment list
 * is read from the shared Room database by page id, and sending and deleting go through
 * WikiRepository. Building comment items and opening comments are passed to a default
 * implementation. That default is found by reflection when the object is constructed.
 */
package com.evrovik.wiki

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.comment.CommentItemDefinition
import com.evrovik.base.comment.SharedCommentPagerViewModel
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.sharedRoom
import com.evrovik.wiki.model.WikiRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class SharedPageCommentPagerViewModel(pageDetailViewModel: PageDetailViewModel) : SharedCommentPagerViewModel {

    // Looks up the companion function annotated with @Default that supplies the default implementation
    private val delegate: SharedCommentPagerViewModel = run {
        // Returns the result of the first companion function found that carries @Default and
        // returns a SharedCommentPagerViewModel type; with no companion, the null-safe chain falls
        // through to the throw.
        SharedCommentPagerViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(SharedCommentPagerViewModel::class.createType())
                ) {
                    // The companion instance is the only argument, so a matching function that
                    // takes further parameters makes the call fail.
                    return@run function.call(SharedCommentPagerViewModel::class.companionObjectInstance) as SharedCommentPagerViewModel
                }
            }
        }
        // Construction fails here rather than leaving the delegate unset.
        throw Exception("cannot find default by ${SharedCommentPagerViewModel::class.qualifiedName}")
    }

    override val foreignKey: String = pageDetailViewModel.pageId

    override val fullCommentsLiveData: LiveData<List<FullComment>> =
        liveData(pageDetailViewModel.authScope.coroutineContext) {
            val room = sharedRoom.await()
            // The shared database must be awaited before its DAO is used; emitSource then forwards
            // every update for this page.
            emitSource(room.commentDao().getLiveFullComments(pageDetailViewModel.pageId))
        }

    override suspend fun sendComment(foreignKey: String, content: String) {
        // Uses the foreignKey argument, not this object's foreignKey property.
        WikiRepository.sendComment(foreignKey, content)
    }

    override suspend fun deleteComment(foreignKey: String, commentId: String) {
        WikiRepository.deleteComment(foreignKey, commentId)
    }

    override fun generateCommentItems(fullComments: List<FullComment>): List<CommentItemDefinition> {
        // Item building is the delegate's own logic.
        return delegate.generateCommentItems(fullComments)
    }

    override fun openComment() {
        delegate.openComment()
    }

    override val openCommentEvent: EventLiveData
        get() = delegate.openCommentEvent

}
