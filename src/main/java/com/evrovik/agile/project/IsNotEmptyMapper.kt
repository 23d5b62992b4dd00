/*
 * Maps a list to true when it holds at least one element.
 */
package com.evrovik.agile.project

import androidx.arch.core.util.Function

class IsNotEmptyMapper : Function<List<*>, Boolean> {
    override fun apply(from: List<*>): Boolean {
        return !from.isEmpty()
    }
}
