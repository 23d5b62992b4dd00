/*
 * Exposes a reply and its parent post to a detail screen by reading live rows from the discuss
 * database. The parent is gated by transitionEnd, and each parent value picks the reply query.
 * Deleting fires start, end and delete events in order.
 */
package com.evrovik.discuss.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.notNull
import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.discuss.model.data.replyLocation
import com.evrovik.discuss.model.database.discussRoom
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch

class ReplyDetailFragmentViewModel(override val postId: String, private val parentPostId: String) :
    ViewModel(), PostDetailViewModel2 {

    /**
     * Starts false, and distinctUntilChanged passes only changes of this flag on to controlledBy.
     */
    val transitionEnd = MutableLiveData(false)

    // Parent post is only delivered once the enter transition has finished
    val parentPostWithProps: MediatorLiveData<PostWithProps> = liveData(authScope.coroutineContext) {
        val room = discussRoom.await()
        emitSource(room.postDao.getLivePostWithProperties(parentPostId, "detail"))
    }.notNull().controlledBy(
        transitionEnd.distinctUntilChanged()
    )

    /**
     * switchMap swaps in a new reply source for each parent value, so the query uses the latest
     * parent's replyLocation().
     */
    override val postWithProps: LiveData<PostWithProps> = parentPostWithProps.switchMap {
        liveData(authScope.coroutineContext) {
            val room = discussRoom.await()
            emitSource(room.postDao.getLivePostWithProperties(postId, it.post.replyLocation()))
        }
    }.notNull()

    val toastStartEvent = EventLiveData<Unit>()
    val toastEndEvent = EventLiveData<Unit>()
    val replyDeleteEvent = EventLiveData<Unit>()

    /**
     * The start event fires before the launch; the end and delete events fire only after
     * deleteReply returns, and never if it throws.
     */
    fun deleteReply() {
        toastStartEvent.update()
        authScope.launch {
            DiscussRepository.deleteReply(parentPostId, postId)
            toastEndEvent.update()
            replyDeleteEvent.update()
        }
    }
}
