/*
 * Wraps one paging step in request(AgileServices::class), so a caller loads a page with one
 * suspend call whose result is whatever request returns.
 */
package com.evrovik.agile.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.network.request
import java.util.HashSet

// Loads a single page through AgileServices for the paging live data.
suspend fun <T, S, K> pagingPageRequest(
        workItemLocation: () -> K?,
        page: Int,
        pageSize: Int,
        shouldParseProps: HashSet<K>,
        sourceLiveData: MutableLiveData<Boolean>,
        quickPost: (key: K, token: String) -> S?,
        saveResponse: (data: T) -> Unit,
        extraQuery: () -> T.() -> S?,
        saveConditionsWithData: (key: K, data: S) -> Unit
) = request(AgileServices::class) {
    // Every parameter is forwarded unchanged and in declaration order, so both signatures must
    // change together.
    pagingRequestBlock(
            workItemLocation, page, pageSize, shouldParseProps, sourceLiveData,
            quickPost, saveResponse, extraQuery, saveConditionsWithData
    )
}
