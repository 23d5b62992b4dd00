/*
 * Enumerates two image action keys, each carrying its lowercase string value.
 */
package com.evrovik.base.text.rich

enum class ImageActionKey(val value: String) {
    ALIGN("align"), LAYOUT("layout")
}
