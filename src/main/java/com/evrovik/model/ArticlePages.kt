/*
 * Fetches one page of blog posts for a tag and appends them to a LiveData list, so calling it page
 * by page builds up the full list.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

internal suspend fun loadArticlePage(
    page: Int,
    tag: String,
    articleLiveData: MutableLiveData<List<JSONObject>>
) = request(AppServices::class, com.evrovik.guide.guideUrl("https://blog.vendor.example")) {
    val response = getArticles(
        20,
        page,
        "tag:$tag",
        "id,title,custom_excerpt,feature_image,url"
    )
    val parser = Parser(ParserData(JsonDsl(), response.json))
    val newList = mutableListOf<JSONObject>()
    // Each element under posts becomes one JSONObject, kept in response order.
    parser.get("posts") {
        newList.add(currentJson())
    }
    // Existing items stay first and this page follows; a null current value counts as empty, and
    // postValue allows calling from a background thread.
    val oldList = mutableListOf<JSONObject>().apply {
        addAll(articleLiveData.value ?: emptyList())
        addAll(newList)
    }
    articleLiveData.postValue(oldList)
    // The response is the block's last expression, handed back through request.
    response
}
