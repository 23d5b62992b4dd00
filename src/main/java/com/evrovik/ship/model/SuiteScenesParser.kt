/*
 * Turns one parsed suite entry into a Suite and appends it to the caller's list. The type defaults
 * to 0, and emoji_icon is handed to EmojiIconSetter through compareTo.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Suite
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

class SuiteScenesParser(private val suiteScenes : MutableList<Suite>) : (Parser) -> Unit{

    override fun invoke(parser: Parser) {

        val type =  parser.operation.directReturn("type", Int::class) ?: 0

        val emojiIcon = Var<String?>()
        parser.compareTo("emoji_icon", EmojiIconSetter(emojiIcon))

        // Fall back to a default icon depending on the suite type
        if (emojiIcon.value == null) {
            // Example: type 1 gives "suite-product"; a missing type (read as 0) or any other value
            // gives "suite-module".
            emojiIcon.value = when(type) {
                1 -> "suite-product"
                else -> "suite-module"
            }
        }

        // A missing _id or name becomes an empty string, while a missing parent_id stays null.
        val suite = Suite(parser.operation.directReturn("_id", String::class) ?: "",
            parser.operation.directReturn("parent_id", String::class), type,
            parser.operation.directReturn( "name", String::class) ?: "",
            emojiIcon.value)

        suiteScenes.add(suite)
    }
}
