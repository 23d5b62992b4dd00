/*
 * Writes a non-null value's string form into the held Var; null values are ignored.
 */
package com.evrovik.ship.model

import com.elnonia.common.kotlin.Var

class EmojiIconSetter(private val emojiIcon: Var<String?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        value?.let { emojiIcon.value = it.toString() }
    }
}
