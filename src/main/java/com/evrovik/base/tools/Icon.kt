package com.evrovik.base.tools

/**
 * Plain value holder; equality compares all five fields.
 */
data class Icon (
    val id: String,
    val name: String,
    val fontClass: String,
    val unicode: String,
    val unicodeDecimal: Int
)
