/*
 * Tells user entries from group entries, and gives each an integer code.
 */
package com.evrovik.base.model.data

enum class MiniUserType(val value: Int) {
    USER(1), GROUP(2)
}
