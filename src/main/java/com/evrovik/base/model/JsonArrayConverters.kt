package com.evrovik.base.model

import androidx.room.TypeConverter
import org.json.JSONArray

/**
 * Room converters that store a JSONArray as its string form and parse it back, mapping null to
 * null both ways.
 */
class JsonArrayConverters {
    @TypeConverter
    fun stringToJsonArray(string: String?): JSONArray? = string?.let { JSONArray(it) }

    @TypeConverter
    fun jsonArrayToString(jsonArray: JSONArray?): String? = jsonArray?.toString()
}
