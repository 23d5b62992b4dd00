/*
 * Lets Room store an Option as a JSON string column.
 */
package com.evrovik.base.model.data

import org.json.JSONObject
import androidx.room.TypeConverter

class OptionConverter {

    @TypeConverter
    fun jsonToOption(json: String): Option {
        return JSONObject(json).toOption()
    }

    @TypeConverter
    fun optionToJson(option: Option): String {
        // optionStyle is not part of this JSON, so it is lost on a round trip.
        return option.toJson().toString()
    }
}
