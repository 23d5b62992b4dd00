/*
 * Backs a post's comment list and its comment actions. RecyclerViewViewModel behaviour is
 * delegated to an instance found by reflection. A null parentId sends create and delete calls to
 * the post's own comments; otherwise they go to replies under that parent. Writes run in authScope
 * coroutines through DiscussRepository. The list is read from Room as LiveData for postId, so it
 * follows database changes rather than the writes directly.
 */
package com.evrovik.discuss.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.FullComment
import com.evrovik.discuss.model.DiscussRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch

// Looks up the @Default factory on RecyclerViewViewModel's companion object
private fun findDefaultDelegate(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Scans the companion's functions and calls the first one that has @Default and returns a
    // RecyclerViewViewModel subtype; with no companion or no match it falls through to the throw.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class && function.returnType.isSubtypeOf(kClass.createType())) {
                // Only the companion instance is passed, so the factory must take no other
                // parameters or call throws.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * The delegate is looked up again for every new instance.
 */
class PostDetailCommentsViewModel(private val postId: String, private val parentId: String? = null) : ViewModel(), RecyclerViewViewModel by findDefaultDelegate() {

    fun commentPost(content: String) {
        authScope.launch {
            if (parentId == null) {
                DiscussRepository.commentPost(postId, content)
            } else {
                DiscussRepository.commentReply(parentId, postId, content)
            }
            // Fires only after the repository call returns; an exception skips it.
            commentSentEvent.update()
        }
    }

    fun deleteComment(commentId: String) {
        authScope.launch {
            if (parentId == null) {
                DiscussRepository.deletePostComment(postId, commentId)
            } else {
                DiscussRepository.deleteReplyComment(parentId, postId, commentId)
            }
        }
    }

    fun updateCommentsCount(count: Int) {
        authScope.launch {
            DiscussRepository.updateCommentCount(postId, count)
        }
    }

    val commentSentEvent = EventLiveData()

    val comments: LiveData<List<FullComment>> = liveData(authScope.coroutineContext) {
        // Waits for the shared database, then mirrors the DAO's LiveData; it filters by postId
        // only, not parentId.
        emitSource(sharedRoom.await().commentDao().getLiveFullComments(postId))
    }

}
