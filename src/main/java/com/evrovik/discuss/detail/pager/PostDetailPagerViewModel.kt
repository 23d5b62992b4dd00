/*
 * Backs a post detail screen, or a reply screen when parentPostId is given, using
 * PostDetailViewModel2 as the source of the post and its properties. Content and reactions are
 * mapped from postWithProps by parsing the property's "value" JSON array. Comments stream from the
 * shared Room database. Edits, reactions, deletions and new comments are sent through
 * DiscussRepository inside authScope, and loadingStartEvent and loadingEndEvent bracket the work.
 * The RecyclerViewViewModel and SharedCommentPagerViewModel defaults are found by reflection, and
 * clearing the model removes the shared view model stored under postId.
 */
package com.evrovik.discuss.detail.pager

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.comment.CommentParam
import com.evrovik.base.comment.SharedCommentPagerViewModel
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Reaction
import com.evrovik.base.model.data.toReaction
import com.evrovik.base.tools.distinctUntilChanged
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.discuss.detail.PostDetailViewModel2
import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.data.PostKey
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.GroupLiveData
import com.elnonia.ui.recyclerview.group.toGroup
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Looks up the companion function of [T] annotated with [Default] that returns a [T]
 * and calls it to obtain the default implementation.
 */
private inline fun <reified T : Any> findDefault(): T {
    val kClass = T::class
    val functions = kClass.companionObject?.functions
    if (functions != null) {
        for (function in functions) {
            for (annotation in function.annotations) {
                // A match needs both the Default annotation and a return type that is a subtype of
                // T, and the first match found is returned.
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())
                ) {
                    // The companion instance is the only argument, so the matched function must
                    // take no other parameters or the call throws.
                    return function.call(kClass.companionObjectInstance) as T
                }
            }
        }
    }
    // Reached when T has no companion object or no companion function matches.
    throw Exception("cannot find default by " + kClass.qualifiedName)
}

/**
 * The delegate is a constructor property so it can serve both as the interface delegate and as the
 * explicit target in sendComment.
 */
class PostDetailPagerViewModel private constructor(
    private val detailViewModel: PostDetailViewModel2,
    private val parentPostId: String?,
    private val commentDelegate: SharedCommentPagerViewModel
) : ViewModel(),
    RecyclerViewViewModel by findDefault<RecyclerViewViewModel>(),
    SharedCommentPagerViewModel by commentDelegate {
    constructor(
        detailViewModel: PostDetailViewModel2,
        parentPostId: String? = null
    ) : this(detailViewModel, parentPostId, findDefault<SharedCommentPagerViewModel>())
    /**
     * Yields null when the Content property is missing, or when its "value" entry is not a
     * JSONArray.
     */
    val content: GroupLiveData<JSONArray?> = detailViewModel.postWithProps.map {
        val value: JSONObject? = it.properties[PostKey.Content.value]?.value
        if (value == null) {
            return@map null
        }
        var result: JSONArray? = null
        with(Parser(ParserData(JsonDsl(), value))) {
            "value".compareTo { res ->
                if (res is JSONArray) {
                    result = res
                }
            }
        }
        result
    }.distinctUntilChanged { old, new ->
        old?.toString() != new?.toString()
    }.toGroup()

    /**
     * Runs in authScope's context, waits for the shared Room instance, then mirrors the DAO's live
     * comment list for this postId.
     */
    val comments = liveData<List<FullComment>>(authScope.coroutineContext) {
        val dao = sharedRoom.await().commentDao()
        emitSource(dao.getLiveFullComments(detailViewModel.postId))
    }.toGroup()


    /**
     * Yields null when the REACTION property is missing, and an empty list when its "value" is not
     * a JSONArray.
     */
    val reaction: LiveData<List<Reaction>?> = detailViewModel.postWithProps.map {
        val value = it.properties[PostKey.REACTION.value]?.value
        if (value == null) {
            return@map null
        }

        val list = mutableListOf<Reaction>()
        with(Parser(ParserData(JsonDsl(), value))) {
            "value".compareTo { res ->
                if (res is JSONArray) {
                    for (i in 0 until res.length()) {
                        // getJSONObject throws if an element is not a JSON object.
                        val reactionItem = res.getJSONObject(i)
                        list.add(reactionItem.toReaction())
                    }
                }
            }
        }
        return@map list
    }

    val loadingStartEvent = EventLiveData<Unit>()
    val loadingEndEvent = EventLiveData<Unit>()

    fun modifyContent(content: JSONArray) {
        loadingStartEvent.update()
        authScope.launch {
            // A null parentPostId means this screen edits a top-level post; otherwise postId is
            // treated as a reply under parentPostId.
            if (parentPostId == null)
                DiscussRepository.modifyPostContent(detailViewModel.postId, content)
            else {
                DiscussRepository.modifyReply(parentPostId, detailViewModel.postId, content)
            }
            loadingEndEvent.update()
        }
    }


    /**
     * Sends the reaction list as last mapped, or an empty list if reaction has no value yet.
     */
    fun sendReaction(type: Int, put: Boolean) {
        authScope.launch {
            DiscussRepository.sendPostReaction(
                detailViewModel.postId,
                reaction.value ?: listOf(),
                type,
                put
            )
        }
    }

    fun deleteComment(commentId: String) {
        authScope.launch {
            if (parentPostId == null)
                DiscussRepository.deletePostComment(detailViewModel.postId, commentId)
            else {
                DiscussRepository.deleteReplyComment(parentPostId, detailViewModel.postId, commentId)
            }
            loadingEndEvent.update()
        }
    }

    /**
     * The delegate runs first. If the content text does not parse as a JSONArray, the method
     * returns before any loading event or repository call.
     */
    override suspend fun sendComment(foreignKey: String, contentParam: CommentParam) {
        commentDelegate.sendComment(foreignKey, contentParam)
        val content = try {
            JSONArray(contentParam.content)
        } catch (e: Exception) {
            return
        }
        loadingStartEvent.update()
        if (parentPostId == null) {
            DiscussRepository.commentPost(detailViewModel.postId, content)
        } else {
            DiscussRepository.commentReply(
                parentPostId,
                detailViewModel.postId,
                content
            )
        }
        loadingEndEvent.update()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the shared view model registered under this post's id.
        removeSharedViewModel(detailViewModel.postId)
    }
}
