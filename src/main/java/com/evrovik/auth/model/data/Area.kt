/*
 * Immutable area entry: a name, a display code and a code.
 */
package com.evrovik.auth.model.data

data class Area(val name: String, val displayCode: String, val code: String)
