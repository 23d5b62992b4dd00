/*
 * Runs loadNotifications through request against the current auth record's irisUrl and returns its
 * Response, so callers need no AppServices receiver.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.network.Response
import com.evrovik.base.network.request
import org.json.JSONObject

internal suspend fun requestNotifications(
    pageIndex: Int,
    filter: Pair<String, Any>,
    data: MutableLiveData<List<JSONObject>>
): Response {
    return request(AppServices::class, getCurrentAuthRecord().irisUrl) { loadNotifications(pageIndex, filter, data) }
}
