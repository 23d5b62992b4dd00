package com.evrovik.wiki.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request
import com.evrovik.wiki.model.data.InheritedPage

internal suspend fun sharedPagesRequest(
        keywords: String, permissions: IntArray, pageIndex: Int, liveData: MutableLiveData<List<InheritedPage>>
): Response {
    // Created fresh per call, so state handed to loadSharedPages never carries over between
    // requests.
    val pendingQueue = linkedMapOf<String, InheritedPage>()
    val management = ArrayList<InheritedPage>()
    return request(WikiServices::class) {
        it.loadSharedPages(keywords, permissions, pageIndex, liveData, pendingQueue, management)
    }
}
