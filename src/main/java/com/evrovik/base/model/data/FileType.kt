/*
 * Maps file kinds to integer codes; UNKNOWN uses 100.
 */
package com.evrovik.base.model.data

enum class FileType(val value: Int) {
    IMAGE(1),
    OFFICE(3),
    PDF(4),
    HTML(5),
    SNIPPET(6),
    UNKNOWN(100)
}
