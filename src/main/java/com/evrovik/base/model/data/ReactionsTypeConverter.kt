/*
 * Lets Room store a Reaction list as one JSON array string and rebuild it through toReaction and
 * toJson.
 */
package com.evrovik.base.model.data

import androidx.room.TypeConverter
import org.json.JSONArray
import org.json.JSONObject

class ReactionsTypeConverter {

    @TypeConverter
    fun stringToReactions(value: String): List<Reaction> {
        val jsonArray = JSONArray(value)
        return (0 until jsonArray.length()).map {
            // Each element is a JSON string rather than a nested object, so it is parsed into a
            // JSONObject before conversion.
            JSONObject(jsonArray.get(it).toString()).toReaction()
        }
    }

    @TypeConverter
    fun reactionToString(reactions: List<Reaction>): String {
        val jsonArray = JSONArray()
        reactions.forEach {
            jsonArray.put(it.toJson().toString())
        }
        return jsonArray.toString()
    }
}
