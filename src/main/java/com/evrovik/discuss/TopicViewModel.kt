/*
 * Backs the screen for one topic and its paged posts, keyed by topicIdentifier. The topic loads
 * from DiscussRepository once observed, and its id and permissions are needed by
 * saveSelectedSortType and checkPermission, so those do nothing or return false until it has
 * loaded. Posts come through pagingHelper: getPosts hands it a query built from the sort arguments
 * and keyword, onLoadMore forwards to it, and the list, footer and loading streams relay what it
 * publishes.
 */
package com.evrovik.discuss

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.notNull
import com.evrovik.base.tools.SortPagingViewModelHelper
import com.evrovik.discuss.model.DiscussRepository
import com.evrovik.discuss.model.GetPostsSortBy
import com.evrovik.discuss.model.GetPostsSortDirection
import com.evrovik.discuss.model.GetPostsState
import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.discuss.model.data.Topic
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch

// Finds the @Default factory on RecyclerViewViewModel's companion and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // With no companion object this block is skipped and the throw below is reached.
    kClass.companionObject?.functions?.let { functions ->
        for (function in functions) {
            for (annotation in function.annotations) {
                // Both tests must pass, so an annotated function returning another type is passed
                // over.
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())
                ) {
                    // The companion instance is the only argument, so the matched factory must
                    // take no other parameters.
                    return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    // This runs while the delegate is built, so constructing TopicViewModel fails with this
    // exception.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class TopicViewModel(
    private val topicIdentifier: String
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    /**
     * Read when the query lambda in getPosts runs, so set it before calling getPosts.
     */
    var keyword: String? = null
    /**
     * Starts as InProgress and is never changed by this class.
     */
    val currentState: MutableLiveData<GetPostsState> = MutableLiveData(GetPostsState.InProgress)
    val topic: MutableLiveData<Topic> =
        liveData(authScope.coroutineContext) {
            // A null topic returns without emitting, leaving topic empty, so checkPermission
            // returns false and saveSelectedSortType does nothing.
            emit(DiscussRepository.getTopicByIdentifier(topicIdentifier) ?: return@liveData)
        }.notNull().mutable()
    private val pagingHelper = SortPagingViewModelHelper<PostWithProps>(authScope)
    /**
     * emitSource relays every value pagingHelper.liveData publishes while this LiveData is active.
     */
    val postWithPropsList: LiveData<List<PostWithProps>> = liveData(authScope.coroutineContext) {
        emitSource(pagingHelper.liveData)
    }
    val footerState: EventLiveData<EdgeState> = pagingHelper.footerState
    val loadingState: EventLiveData<LoadingState> = pagingHelper.loadingState

    /**
     * Does nothing if the topic has not loaded; otherwise stores the sort choice and replaces
     * topic with what the repository returns, using postValue because it is set from a coroutine.
     */
    fun saveSelectedSortType(sortBy: String, sortDirection: Int) {
        topic.value?.let { topic ->
            authScope.launch {
                this@TopicViewModel.topic.postValue(
                    DiscussRepository.updateTopicSortType(topic.id, sortBy, sortDirection)
                )
            }
        }
    }

    fun getPosts(
        state: GetPostsState = GetPostsState.InProgress,
        sortDirection: GetPostsSortDirection = GetPostsSortDirection.ASC,
        sortBy: GetPostsSortBy = GetPostsSortBy.BUSINESS_UPDATED_AT,
    ) {
        // The lambda is handed to pagingHelper rather than run here.
        pagingHelper.getNewData {
            DiscussRepository.getTopicPosts(
                topicIdentifier,
                DiscussRepository.getPostsQuery(
                    state,
                    null,
                    sortBy,
                    sortDirection,
                    keyword
                )
            )
        }
    }

    /**
     * Returns false while no topic is loaded.
     */
    fun checkPermission(discussPermission: DiscussPermission): Boolean =
        topic.value?.let { discussPermission.isPermitted(it.permissions) } ?: false

    fun onLoadMore() {
        pagingHelper.onLoadMore()
    }
}
