/*
 * Turns search text marked with <em class="word-highlight"> tags into colored spans, and builds a
 * paged live list of search hits. getLiveSearchResult fetches each page through the caller's
 * function, passing the data cursor saved from earlier pagination data. It stores the total in
 * count and appends each page's value items, each paired with that response's references object,
 * to the accumulated list.
 */
package com.evrovik.base.tools

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * Example: "a<em class="word-highlight">b</em>c" yields "a" through doOnNonHighlight, "b" colored,
 * then "c" through doOnNonHighlight; an opening tag with no closing tag stays plain text.
 */
fun String.highlightForSearch(doOnNonHighlight: (String) -> CharSequence = { it }): SpannableStringBuilder {
    var value = this
    val thresholdRegex = """<em class="word-highlight">([\s\S])*?</em>""".toRegex()
    val result = SpannableStringBuilder()
    while (true) {
        val matchResult = thresholdRegex.find(value) ?: break
        val nonHighlight = value.substring(0, matchResult.range.first)
        result.append(doOnNonHighlight(nonHighlight))
        val highlight = value.substring(matchResult.range)
            .replace("""<em class="word-highlight">""", "")
            .replace("""</em>""", "")
        val span = SpannableString(highlight)
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#ff9f73")),
            0,
            span.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.append(span)
        // Continuing after the closing tag moves the search forward, so the loop ends once no tag
        // pair remains.
        value = value.substring(matchResult.range.last + 1)
    }
    result.append(doOnNonHighlight(value))
    return result
}

fun getLiveSearchResult(
    count: Var<Int> = Var(),
    getResponse: suspend (page: Int, dataCursor: Int) -> Response
): PagingLiveData<Pair<JSONObject, JSONObject>> {
    val liveData = MutableLiveData<List<Pair<JSONObject, JSONObject>>>()
    // Maps page index to data cursor, and unseen pages request with cursor 0.
    val dcMap = mutableMapOf<Int, Int>()
    return PagingLiveData(liveData, 0, { _, new -> new }) { page ->
        val response = getResponse(page, dcMap[page] ?: 0)
        Parser(ParserData(JsonDsl(), response.data)).apply {
            ("meta") {
                ("pagination") {
                    count.value = operation.directReturn("count", Int::class)
                    // remember the data cursor of every page for the next requests
                    "pages".get {
                        // A missing page_index is stored as 0, and a non-numeric data_cursor makes
                        // toInt throw.
                        dcMap[operation.directReturn("page_index", Int::class) ?: 0] =
                            (operation.directReturn("data_cursor", String::class) ?: "0").toInt()
                    }
                }
            }
            var references: JSONObject? = null
            ("references") {
                references = currentJson()
            }
            val result = mutableListOf<Pair<JSONObject, JSONObject>>()
            "value".get {
                // Without a references object, none of the page's items are added.
                references?.let { result += currentJson() to it }
            }
            val new = mutableListOf<Pair<JSONObject, JSONObject>>()
            // Results from earlier pages come first, so pages accumulate in request order.
            new += liveData.value.orEmpty()
            new += result
            liveData.postValue(new)
        }
        response
    }
}

/**
 * Both functions take a String and a lambda on the JVM, so this name keeps their signatures apart.
 */
@JvmName("highlightForSearchOf")
fun highlightForSearch(value: String, doOnNonHighlight: (String) -> CharSequence = { it }) =
    value.highlightForSearch(doOnNonHighlight)
