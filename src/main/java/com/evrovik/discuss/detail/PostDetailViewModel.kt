/*
 * Backs a post detail screen. It loads one post and its properties from DiscussRepository for
 * postId, and derives every other stream (reactions, content, state, authorship, replies) from
 * that single postWithProps source. The parsed fields are recomputed on each emission, and replies
 * are queried again whenever the post changes. User actions launch repository calls in authScope,
 * and deletion and state changes also fire EventLiveData signals. The RecyclerViewViewModel
 * members are delegated to an instance found by reflection when the object is built.
 */
package com.evrovik.discuss.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.data.Reaction
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toReaction
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.distinctUntilChanged
import com.evrovik.base.tools.notNull
import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.data.Post
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostState
import com.evrovik.discuss.model.data.PostWithProps
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Scans every companion function and checks each of its annotations, so the first match in
    // iteration order wins.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver because companion functions
                // take it as their first argument in a reflective call.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when the class has no companion, or no companion function both carries Default and
    // returns a RecyclerViewViewModel subtype, so construction of PostDetailViewModel fails.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

class PostDetailViewModel(private val postId: String) :
    ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    val attachmentCount = MutableLiveData(0)

    val transitionEnd = MutableLiveData(false)

    /**
     * Loads data under the "detail" key. The result is passed through notNull and then
     * controlledBy, using only the distinct values of transitionEnd.
     */
    val postWithProps: MediatorLiveData<PostWithProps> = liveData<PostWithProps>(authScope.coroutineContext) {
        val data = DiscussRepository.getPostWithProperties(postId, "detail", authScope.coroutineContext)
        emitSource(data)
    }.notNull().controlledBy(transitionEnd.distinctUntilChanged())

    val reaction: LiveData<List<Reaction>?> = postWithProps.map {
        // Yields null when the post has no reaction property or its value is null. Otherwise it
        // yields the list collected below, which stays empty unless "value" holds a JSONArray.
        it.properties[PostKey.REACTION.value]?.value?.let { value ->
            val fields = arrayListOf<Reaction>()
            Parser(ParserData(JsonDsl(), value)).run {
                "value" < { element ->
                    if (element is JSONArray) {
                        for (i in 0 until element.length()) {
                            // Each array element must be a JSON object. getJSONObject throws if an
                            // element is not one.
                            fields.add(element.getJSONObject(i).toReaction())
                        }
                    }
                }
            }
            fields
        }
    }

    val content = postWithProps.map {
        it.properties[PostKey.Content.value]?.value?.let { value ->
            var content: JSONArray? = null
            Parser(ParserData(JsonDsl(), value)).run {
                "value" < { element ->
                    if (element is JSONArray) {
                        // If "value" is missing or is not an array, content stays null.
                        content = element
                    }
                }
            }
            content
        }
    }.distinctUntilChanged { a, b -> a?.toString() != b?.toString() }

    val state = postWithProps.map {
        it.properties[PostKey.State.value]?.let { property ->
            val value = property.value
            if (value != null) {
                // The parsed result is also cached on the property. A value that does not parse to
                // an Int becomes null and is dropped by notNull.
                val parsed = property.parseValue(value, Int::class)
                property.parsedValue = parsed
                parsed as? Int
            } else {
                null
            }
        }
    }.distinctUntilChanged().notNull()

    val createdByMe = postWithProps.switchMap { props ->
        liveData(authScope.coroutineContext) {
            val user = props.properties[PostKey.CreatedBy.value]?.let { property ->
                val value = property.value
                if (value != null) {
                    val parsed = property.parseValue(value, User::class)
                    property.parsedValue = parsed
                    parsed as? User
                } else {
                    null
                }
            }
            // The creator's id is compared with the signed-in user's id, which is read again for
            // each new post emission.
            val id = getCurrentAuthRecord().userId
            emit(user?.id == id)
        }
    }

    val replies = postWithProps.switchMap {
        liveData<List<PostWithProps>>(authScope.coroutineContext) {
            // switchMap discards the previous reply source, so only replies for the latest post
            // are observed.
            val data = DiscussRepository.getPostReplies(it.post)
            emitSource(data)
        }
    }

    val replyCount = replies.map {
        it.size
    }.distinctUntilChanged()

    val toastStartEvent = EventLiveData()
    val toastEndEvent = EventLiveData()

    val deletedPostEvent = EventLiveData()

    fun sendReaction(type: Int, put: Boolean) {
        authScope.launch {
            // Sends the reactions parsed so far, or an empty list if none have been parsed yet.
            DiscussRepository.sendPostReaction(postId, reaction.value ?: listOf(), type, put)
        }
    }

    fun replyPost(content: JSONArray) {
        authScope.launch {
            // Read inside the coroutine, so the reply is silently skipped if the post has not
            // loaded.
            val post: Post? = postWithProps.value?.post
            post?.let {
                DiscussRepository.replyPost(it, content)
            }
        }
    }

    fun editTitle(title: String) {
        authScope.launch {
            DiscussRepository.editPostTitle(postId, title)
        }
    }

    /**
     * Deletes the post whose id is passed in, which may differ from the constructor's postId.
     */
    fun deletePost(postId: String) {
        authScope.launch {
            DiscussRepository.deletePost(postId)
            // Fires only after deletePost returns, so an exception there suppresses the event.
            deletedPostEvent.update()
        }
    }

    fun updateReplyCount(count: Int) {
        authScope.launch {
            DiscussRepository.updatePostReplyCount(postId, count)
        }
    }

    fun modifyContent(content: JSONArray) {
        authScope.launch {
            DiscussRepository.modifyPostContent(postId, content)
        }
    }

    fun changeState(state: PostState) {
        postWithProps.value?.post?.let {
            authScope.launch {
                // The toast events bracket the request. If changePostState throws, toastEndEvent
                // is never fired.
                toastStartEvent.update()
                DiscussRepository.changePostState(it.topicId, it.id, state)
                toastEndEvent.update()
            }
        }
    }
}
