/*
 * Holds a tag's text and color Int, compared by value as a data class.
 */
package com.evrovik.base.property

data class VirtualTag(val content: String, val color: Int) {
}
