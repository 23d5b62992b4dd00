/*
 * Lets Room store a SprintProgress as one JSON text column and read it back.
 */
package com.evrovik.agile.model.data

import androidx.room.TypeConverter
import org.json.JSONObject

class SprintProgressConverter {

    @TypeConverter
    fun fromString(json: String): SprintProgress {
        // JSONObject throws JSONException on malformed text, so a corrupt column fails the read.
        return JSONObject(json).toSprintProgress()
    }

    @TypeConverter
    fun sprintProgressToString(progress: SprintProgress): String {
        return progress.toJson().toString()
    }
}
