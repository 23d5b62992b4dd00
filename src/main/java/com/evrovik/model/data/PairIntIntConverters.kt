/*
 * Converts an Int pair to the text "first,second" and back, mapping null to null both ways.
 */
package com.evrovik.model.data

class PairIntIntConverters {
    fun stringToPair(string: String?): Pair<Int, Int>? {
        return string?.let {
            val array = it.split(",")
            Pair(array[0].toInt(), array[1].toInt())
        }
    }

    fun pairToString(pair: Pair<Int, Int>?): String? {
        return pair?.let { "${it.first},${it.second}" }
    }
}
