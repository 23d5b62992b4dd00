package com.evrovik.base.model

import androidx.room.TypeConverter
import org.json.JSONObject

/**
 * Room converters that store a JSONObject as its string form and parse it back, mapping null to
 * null both ways.
 */
class JsonObjectConverters {
    @TypeConverter
    fun stringToJsonObject(string: String?): JSONObject? = string?.let { JSONObject(it) }

    @TypeConverter
    fun jsonObjectToString(jsonObject: JSONObject?): String? = jsonObject?.toString()
}
