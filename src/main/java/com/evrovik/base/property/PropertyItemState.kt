/*
 * Names three states for a property item: Normal, Loading and Empty.
 */
package com.evrovik.base.property

enum class PropertyItemState {
    Normal,
    Loading,
    Empty
}
