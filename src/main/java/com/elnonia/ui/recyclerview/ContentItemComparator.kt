/*
 * Defines a custom equality check for two values of one item property.
 */
package com.elnonia.ui.recyclerview

interface ContentItemComparator<T> {

    fun compare(`item 1`: T, `item 2`: T): Boolean
}
