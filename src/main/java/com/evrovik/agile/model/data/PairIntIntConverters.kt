/*
 * A Room type converter that stores a Pair of Ints as "first,second" text and reads it back, e.g.
 * Pair(3, 7) ↔ "3,7"; null maps to null in both directions.
 */
package com.evrovik.agile.model.data

import androidx.room.TypeConverter

class PairIntIntConverters {

    @TypeConverter
    fun stringToPair(string: String?): Pair<Int, Int>? {
        return if (string != null) {
            // Only the first two comma-separated parts are used. Text without a comma, or with
            // non-numeric parts, throws instead of returning null.
            val (first, second) = string.split(",")
            Pair(first.toInt(), second.toInt())
        } else {
            null
        }

    }

    @TypeConverter
    fun pairToString(pair: Pair<Int, Int>?): String? {
        return if (pair != null) {
            val (first, second) = pair
            "$first,$second"
        } else {
            null
        }

    }
}
