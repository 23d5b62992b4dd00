/*
 * Drives one notifications list: the view model picks a paged notification source from the
 * repository by content type. It borrows its recycler-view behaviour, through interface
 * delegation, from a default instance found by reflection. onLoadMore is the paging entry point.
 * It checks the last known page count before sending a request, fetches the next page in a
 * coroutine, and reports progress to the list footer through footerState. pageCount is written
 * only by that coroutine and read by the next onLoadMore call, so the page-count stop can only
 * apply once a page has loaded.
 */
package com.evrovik.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.model.PagingLiveData
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

// Looks up the @Default factory on RecyclerViewViewModel's companion object and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val type = RecyclerViewViewModel::class
    // Only the companion's functions are searched; a class with no companion makes the chain null
    // and falls through to the exception.
    type.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(type.createType())
            ) {
                // The first match wins and is called with the companion as its receiver, so the
                // factory must take no other parameters.
                return function.call(type.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${type.qualifiedName}")
}

open class NotificationsContentViewModel(contentType: NotificationsContentType) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    /**
     * The when has no else branch, so it must cover every content type; each type reads its own
     * paged source from the repository.
     */
    open val notifications: PagingLiveData<JSONObject> = when (contentType) {
        NotificationsContentType.ALL -> AppRepository.allNotifications
        NotificationsContentType.UNREAD -> AppRepository.unreadNotifications
        NotificationsContentType.PENDING -> AppRepository.pendingNotifications
        NotificationsContentType.AT_ME -> AppRepository.atMeNotifications
        NotificationsContentType.ASSIGN_ME -> AppRepository.assignMeNotifications
        NotificationsContentType.NOTIFY_ME -> AppRepository.notifyMeNotifications
        NotificationsContentType.STATE_CHANGED -> AppRepository.stateChangedNotifications
        NotificationsContentType.AGILE -> AppRepository.agileNotifications
        NotificationsContentType.WIKI -> AppRepository.wikiNotifications
        NotificationsContentType.SHIP -> AppRepository.shipNotifications
        NotificationsContentType.DISCUSS -> AppRepository.discussNotifications
    }

    private val pageCount = Var<Int?>()
    val footerState = EventLiveData<EdgeState>()

    fun onLoadMore() {
        // With pageCount 3 and index 2, 2 + 1 >= 3 stops without a request. While the index is 0
        // the check is skipped, and an unknown page count counts as 1.
        if (notifications.currentPageIndex != 0 && notifications.currentPageIndex + 1 >= (pageCount.value
                ?: 1)
        ) {
            footerState.update(EdgeState.NO_MORE)
            return
        }
        footerState.update(EdgeState.LOADING)
        authScope.launch {
            try {
                notifications.nextPage().also {
                    // SUCCESS is set first and may be replaced by NO_MORE below when the page's
                    // value array is empty; a parse error after this point still ends in FAILED.
                    footerState.update(EdgeState.SUCCESS)
                    val parser = Parser(ParserData(JsonDsl(), it.data))
                    // The count is stored for the next onLoadMore call's stop check.
                    pageCount.value = parser.operation.directReturn("page_count", Int::class)
                    with(parser) {
                        "value".compareTo { value ->
                            if ((value as? JSONArray)?.length() == 0) {
                                footerState.update(EdgeState.NO_MORE)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // On failure the footer shows the failed row, which loads the page again on a tap
                footerState.update(EdgeState.FAILED)
            }
        }
    }
}
