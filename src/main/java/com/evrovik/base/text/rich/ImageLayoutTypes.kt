/*
 * Lists two image wrap layouts, each mapped to a hyphenated string value.
 */
package com.evrovik.base.text.rich

enum class ImageLayoutTypes(val value: String) {
    WRAP_LEFT("wrap-left"), WRAP_RIGHT("wrap-right");
}
