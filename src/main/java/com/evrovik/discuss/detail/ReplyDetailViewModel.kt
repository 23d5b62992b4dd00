/*
 * Backs a reply's detail screen with LiveData for the reply, its parent post, comments and
 * reactions, and sends user actions through DiscussRepository. The parent post is loaded first
 * because the reply's database query needs the location derived from it, so replyWithProps and
 * everything mapped from it (content, createdByMe, reactions) wait on the parent. Each action
 * method launches on authScope and returns at once. RecyclerViewViewModel behaviour is delegated
 * to an instance found by reflection while the object is constructed.
 */
package com.evrovik.discuss.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.data.Reaction
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toReaction
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.distinctUntilChanged
import com.evrovik.base.tools.notNull
import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.discuss.model.data.replyLocation
import com.evrovik.discuss.model.database.discussRoom
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONArray

class ReplyDetailViewModel(
    internal val postId: String,
    private val parentPostId: String
) : ViewModel(), RecyclerViewViewModel by findDefault() {

    /**
     * Waits for the discuss database before forwarding the DAO's live query for the parent post
     * under the "detail" location.
     */
    val parentPostWithProps = liveData(authScope.coroutineContext) {
        val room = discussRoom.await()
        val dao = room.postDao
        emitSource(dao.getLivePostWithProperties(parentPostId, "detail"))
    }.notNull()

    /**
     * switchMap drops the previous reply query whenever a new parent value arrives, so the reply
     * is looked up under the current parent's replyLocation.
     */
    val replyWithProps = parentPostWithProps.switchMap { parent ->
        liveData(authScope.coroutineContext) {
            val room = discussRoom.await()
            val dao = room.postDao
            emitSource(dao.getLivePostWithProperties(postId, parent.post.replyLocation()))
        }
    }.notNull()

    val content = replyWithProps.map { postWithProps ->
        val value = postWithProps.properties[PostKey.Content.value]?.value ?: return@map null
        var result: Any? = null
        // Picks the "value" entry out of the content property
        with(Parser(ParserData(JsonDsl(), value))) {
            "value".compareTo { result = it }
        }
        // result stays null unless the parser callback above ran.
        result
    }.distinctUntilChanged { old, new -> old != new }

    val createdByMe = replyWithProps.switchMap { replyWithProps ->
        liveData(authScope.coroutineContext) {
            val property = replyWithProps.properties[PostKey.CreatedBy.value]
            // The parsed User is cached back on the property through parsedValue. A missing
            // property, a null value or a non-User result leaves user null, and the comparison
            // then matches only when userId is null as well.
            val user = property?.value?.let { value ->
                property.parseValue(value, User::class).also { property.parsedValue = it } as? User
            }
            val userId = getCurrentAuthRecord().userId
            emit(user?.id == userId)
        }
    }

    val reactions = replyWithProps.map { postWithProps ->
        val value = postWithProps.properties[PostKey.REACTION.value]?.value ?: return@map null
        val list = mutableListOf<Reaction>()
        with(Parser(ParserData(JsonDsl(), value))) {
            "value".compareTo {
                if (it is JSONArray) {
                    for (i in 0 until it.length()) {
                        // getJSONObject throws JSONException when an element is not an object,
                        // which ends this mapping.
                        list.add(it.getJSONObject(i).toReaction())
                    }
                }
            }
        }
        list
    }

    val comments = liveData(authScope.coroutineContext) {
        val room = sharedRoom.await()
        val dao = room.commentDao()
        // Comments come from the shared database, keyed only by postId, so they load without
        // waiting on the parent chain.
        emitSource(dao.getLiveFullComments(postId))
    }

    fun sendReaction(type: Int, put: Boolean) {
        authScope.launch {
            // Reads the last list the reactions LiveData held. Before anything has been emitted
            // this is null, and an empty list is sent instead.
            val reactions = this@ReplyDetailViewModel.reactions.value ?: emptyList()
            DiscussRepository.sendReplyReaction(parentPostId, postId, reactions, type, put)
        }
    }

    val replyDeleteEvent = EventLiveData()

    fun deleteComment(commentId: String) {
        authScope.launch {
            DiscussRepository.deleteReplyComment(parentPostId, postId, commentId)
        }
    }

    fun updateCommentsCount(count: Int) {
        authScope.launch {
            DiscussRepository.updateCommentCount(postId, count)
        }
    }

    fun modify(content: JSONArray) {
        authScope.launch {
            DiscussRepository.modifyReply(parentPostId, postId, content)
        }
    }

    fun deleteReply() {
        authScope.launch {
            DiscussRepository.deleteReply(parentPostId, postId)
            // Observers are notified only after the repository call has returned without throwing.
            replyDeleteEvent.update()
        }
    }

    companion object {
        // Looks up the @Default factory on RecyclerViewViewModel's companion and calls it
        private fun findDefault(): RecyclerViewViewModel {
            val kClass = RecyclerViewViewModel::class
            // companionObject is null when RecyclerViewViewModel has no companion, and that case
            // falls through to the exception.
            val functions = kClass.companionObject?.functions
            if (functions != null) {
                for (function in functions) {
                    for (annotation in function.annotations) {
                        if (annotation.annotationClass == Default::class &&
                            function.returnType.isSubtypeOf(kClass.createType())
                        ) {
                            // call passes only the companion instance as receiver, so the matching
                            // function must take no other parameters. The first match in iteration
                            // order is used.
                            return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                        }
                    }
                }
            }
            // findDefault runs in the delegation clause, so this exception is thrown from the
            // ReplyDetailViewModel constructor.
            throw Exception("cannot find default by ${kClass.qualifiedName}")
        }
    }
}
