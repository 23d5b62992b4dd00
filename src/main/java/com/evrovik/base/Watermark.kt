/*
 * Holds one watermark setting as toWatermark builds it, with the flags kept as integers.
 */
package com.evrovik.base

data class Watermark(
    val isEnabled: Int,
    val isGlobal: Int,
    val content: String,
    val type: Type,
    val scopes: List<Int>
) {

    enum class Type {
        USER_INFO,
        CONTENT,
    }

}
