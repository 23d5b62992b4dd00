/*
 * Describes what a post detail view model must supply, with defaults built on postWithProps.
 * createdByMe compares the post's creator with the signed-in user on Dispatchers.Default and
 * recomputes each time postWithProps emits.
 */
package com.evrovik.discuss.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.model.data.User
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostWithProps

import kotlinx.coroutines.Dispatchers

interface PostDetailViewModel2 {
    val postWithProps: LiveData<PostWithProps>
    /**
     * As a getter, this default builds a fresh MutableLiveData(0) on every read;
     * PostDetailFragmentViewModel overrides it with one stored instance.
     */
    val attachmentCount: MutableLiveData<Int> get() = MutableLiveData(0)

    val postId: String

    /**
     * switchMap drops the previous block's output when a new post arrives.
     */
    val createdByMe: LiveData<Boolean> get() = postWithProps.switchMap { postWithProps ->
        liveData(Dispatchers.Default) {
            // read the creator property and parse its value as a user
            val property = postWithProps.properties[PostKey.CreatedBy.value]
            var createdBy: User? = null
            if (property != null) {
                val value = property.value
                if (value != null) {
                    val parsed = property.parseValue(value, User::class)
                    property.parsedValue = parsed
                    createdBy = parsed as? User
                }
            }
            val currentUserId = getCurrentAuthRecord().userId
            // A missing creator gives null, which matches only when userId is null too.
            emit(createdBy?.id == currentUserId)
        }
    }
}
