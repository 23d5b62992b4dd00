/*
 * Maps file class kinds to the integer codes they carry.
 */
package com.evrovik.base.model.data

enum class FileClassType(val value: Int) {
    FILE(3),
    SNIPPET(4)
}
