/*
 * Stores a string list as one comma-joined column and splits it back when read.
 */
package com.evrovik.base.model

import androidx.room.TypeConverter

class StringListConverters {
    @TypeConverter
    fun fromString(string: String?): List<String> {
        // A null column gives an empty list.
        return string?.split(",") ?: emptyList()
    }

    @TypeConverter
    fun fromList(list: List<String>): String {
        return list.joinToString(",")
    }
}
