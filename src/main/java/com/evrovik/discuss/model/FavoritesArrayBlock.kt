/*
 * Reads a JSON array of favorite ids, adds each id to the shared favorites set and, if the id is
 * in the topic map, appends that topic to the result list.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.Topic

import org.json.JSONArray

internal class FavoritesArrayBlock(
    private val favorites: MutableSet<String>,
    private val topicsMap: MutableMap<String, Topic>,
    private val topics: MutableList<Topic>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A value that is not a JSONArray is skipped without error.
        val json = value as? JSONArray
        json?.let { array ->
            (0 until array.length()).forEach { index ->
                val favorite = array.getString(index)!!
                favorites.add(favorite)
                // An id with no known topic is still recorded as a favorite.
                topicsMap[favorite]?.let {
                    topics.add(it)
                }
            }
        }
    }
}
