/*
 * Opens a work-item picker. Each entry point wraps the request function and result callback in an
 * adapter, stores it in a shared map under a random key, and navigates to the selector page with a
 * deep link carrying that key. Single mode fills the one-item callback and leaves the list
 * callback empty; multi mode does the reverse.
 */
package com.evrovik.agile

import androidx.navigation.NavController
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.tools.stringRes
import java.util.UUID

/**
 * Keyed by the UUID made in selectWorkItem, which is the same key passed in the selector's deep
 * link.
 */
val workItemSelectorMap = mutableMapOf<String, WorkItemSelectorAdapter>()

/**
 * mapOf keeps insertion order, so iterating yields the filters in the order listed here.
 */
val recentFilterConfig = mapOf(
    "recent_browsed" to stringRes(R.string.recent_watched),
    "all" to stringRes(R.string.all),
    "directed" to stringRes(R.string.assigned_to_me),
    "followed" to stringRes(R.string.my_following),
    "opened" to stringRes(R.string.opened),
    "completed" to stringRes(R.string.completed)
)

fun selectSingleWorkItem(
    navController: NavController,
    changeProject: Boolean,
    requestWorkItems: suspend (Map<String, Any?>) -> PagingLiveData<WorkItemWithProps>,
    workItemsCallback:  (WorkItemWithProps) -> Unit,
) {
    selectWorkItem(
        navController,
        WorkItemSelectorAdapter(true, changeProject, requestWorkItems, workItemsCallback) { }
    )
}

fun selectMultiWorkItem(
    navController: NavController,
    changeProject: Boolean,
    requestWorkItems: suspend (Map<String, Any?>) -> PagingLiveData<WorkItemWithProps>,
    workItemsCallback: (List<WorkItemWithProps>) -> Unit,
) {
    selectWorkItem(
        navController,
        WorkItemSelectorAdapter(false, changeProject, requestWorkItems, { }, workItemsCallback)
    )
}

/**
 * Registers the adapter under a fresh key and opens the selector page for it.
 */
private fun selectWorkItem(
    navController: NavController,
    adapter: WorkItemSelectorAdapter
) {
    // A fresh key per call keeps two open selectors from overwriting each other's adapters.
    val uuid = UUID.randomUUID().toString()
    workItemSelectorMap[uuid] = adapter
    navController.navigate(WorkItemSelectorFragment.deepLink(uuid))
}
