/*
 * Top-level entry points that build a new IdeaParser, and so a new helper and references cache,
 * for every call, so no cache carries over between responses. The receiver forms just forward to
 * the two-argument functions.
 */
package com.evrovik.ship.model.data.parser

import com.evrovik.ship.model.data.FullIdea
import org.json.JSONObject

/**
 * @param data 接口的 json 数据
 */
fun responseDataToFullIdeas(data: JSONObject, location: String): List<FullIdea> {
    return IdeaParser().responseDataToIdeas(data, location)
}

fun responseDataToFullIdea(data: JSONObject, location: String): FullIdea {
    return IdeaParser().responseDataToIdea(data, location)
}

/**
 * The receiver call forms `data.responseDataToFullIdeas(location)` and `data.responseDataToFullIdea(location)`.
 */
@JvmName("responseDataToFullIdeasOf")
fun JSONObject.responseDataToFullIdeas(location: String): List<FullIdea> = responseDataToFullIdeas(this, location)

/**
 * JvmName is needed because the extension compiles to a static method with the same JVM signature
 * as the two-argument function.
 */
@JvmName("responseDataToFullIdeaOf")
fun JSONObject.responseDataToFullIdea(location: String): FullIdea = responseDataToFullIdea(this, location)
