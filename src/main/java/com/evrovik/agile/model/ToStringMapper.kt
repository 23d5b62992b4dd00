/*
 * Maps any value to its toString result; used for type id arrays.
 */
package com.evrovik.agile.model

internal object ToStringMapper : (Any) -> String {
    override fun invoke(value: Any): String {
        return value.toString()
    }
}
