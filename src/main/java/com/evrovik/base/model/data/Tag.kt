/*
 * Holds a tag's id, name, namePinYin and color as plain strings.
 */
package com.evrovik.base.model.data

data class Tag(
    val id: String,
    val name: String,
    val namePinYin: String,
    val color: String
)
