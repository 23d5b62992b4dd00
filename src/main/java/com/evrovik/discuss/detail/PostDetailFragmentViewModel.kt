/*
 * Holds the state of one post's detail screen. The post and its properties load from
 * DiscussRepository in authScope and pass through controlledBy with the distinct values of
 * transitionEnd. A derived integer state comes from them. Title edits, state changes and deletion
 * run as coroutines in authScope, and the toast and deleted-post events fire around the repository
 * calls so the screen can react. The pager list is emitted once with two fixed titles.
 */
package com.evrovik.discuss.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.notNull
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel
import com.evrovik.discuss.R
import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostState
import com.evrovik.discuss.model.data.PostWithProps
import com.elnonia.common.arch.livedata.EventLiveData

import kotlinx.coroutines.launch

class PostDetailFragmentViewModel(override val postId: String) : PagerViewModel(), PostDetailViewModel2 {
    /**
     * Starts false; distinctUntilChanged means controlledBy only sees actual changes, not repeated
     * values.
     */
    val transitionEnd: MutableLiveData<Boolean> = MutableLiveData(false)
    override val postWithProps: MediatorLiveData<PostWithProps> =
        liveData(authScope.coroutineContext) {
            val result = DiscussRepository.getPostWithProperties(postId, "detail",
                    authScope.coroutineContext)
            emitSource(result)
        }.notNull().controlledBy(transitionEnd.distinctUntilChanged())

    /**
     * A missing property, a null value or a parse result that is not a Number all map to null, and
     * distinctUntilChanged stops equal states from emitting again.
     */
    val state = postWithProps.map {
        // read the state property and parse its value as a number
        val property = it.properties[PostKey.State.value]
        var number: Number? = null
        if (property != null) {
            val value = property.value
            if (value != null) {
                val parsed = property.parseValue(value, Number::class)
                // Caches the parse result on the property object itself.
                property.parsedValue = parsed
                number = parsed as? Number
            }
        }
        // toInt truncates, so a parsed 2.7 gives 2.
        number?.toInt()
    }.distinctUntilChanged().notNull()


    override val attachmentCount = MutableLiveData(0)

    override val pagers = liveData<List<PagerData>> {
        emit(listOf(pagerData(R.string.post_detail_pager_detail),
                pagerData(R.string.post_detail_pager_reply)))
    }

    fun editTitle(title: String) {
        authScope.launch {
            DiscussRepository.editPostTitle(postId, title)
        }
    }

    fun changeState(state: PostState) {
        // Without a loaded post there is no topicId, so nothing is launched.
        val post = postWithProps.value?.post ?: return
        authScope.launch {
            // Here the start event fires inside the coroutine, whereas deletePost fires it before
            // launching.
            toastStartEvent.update()
            DiscussRepository.changePostState(post.topicId, post.id, state)
            toastEndEvent.update()
        }
    }

    fun deletePost(postId: String) {
        toastStartEvent.update()
        authScope.launch {
            DiscussRepository.deletePost(postId)
            toastEndEvent.update()
            // Fires only after the repository call returns and after toastEndEvent.
            deletedPostEvent.update()
        }
    }

    val toastStartEvent = EventLiveData<Any?>()
    val toastEndEvent = EventLiveData<Any?>()
    val deletedPostEvent = EventLiveData<Any?>()

}
