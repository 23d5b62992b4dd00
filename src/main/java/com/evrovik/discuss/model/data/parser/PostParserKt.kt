/*
 * Provides top-level entry points that each build a fresh PostParser for one response, so no
 * lookup table is reused across calls.
 */
@file:JvmName("PostParserKt")

package com.evrovik.discuss.model.data.parser

import com.evrovik.discuss.model.data.FullPost
import org.json.JSONObject

fun responseDataToPost(data: JSONObject, location: String): FullPost {
    return PostParser(data).responseDataToPost(location)
}

/**
 * Delegates to responseDateToPosts. It returns a possibly empty list, while responseDataToPost
 * throws when no post is found.
 */
fun responseDataToPosts(data: JSONObject, location:String):List<FullPost> {
    return PostParser(data).responseDateToPosts(location)
}

/**
 * The receiver call form `data.responseDataToPost(location)`.
 */
@JvmName("responseDataToPostOf")
fun JSONObject.responseDataToPost(location: String): FullPost = responseDataToPost(this, location)
