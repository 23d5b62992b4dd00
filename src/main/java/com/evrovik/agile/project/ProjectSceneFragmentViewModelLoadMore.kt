/*
 * Loads the next page of work items, marks the list edge as loaded, and stores the page count. It
 * switches the edge to no-more when the page's value array is empty.
 */
package com.evrovik.agile.project

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.EdgeState
import com.elnonia.ui.recyclerview.livedata.extension.set
import org.json.JSONArray

suspend fun ProjectSceneFragmentViewModel.loadMorePage() {
    try {
        // Returns without changing edge state when there is no paging source or no next page.
        val pageResult = pagingLiveData.value?.nextPage() ?: return
        states.edgeState.set(EdgeState.SUCCESS)
        Parser(ParserData(JsonDsl(), pageResult.data)).apply {
            this@loadMorePage.pageCount.value = operation.directReturn("page_count")
            "value".compareTo {
                // An empty page means there is nothing more to load
                if ((it as? JSONArray)?.length() == 0) {
                    states.edgeState.set(EdgeState.NO_MORE)
                }
            }
        }
    } catch (e: Exception) {
    }
}
