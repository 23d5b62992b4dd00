/*
 * Parser callback that copies the "inoperable" field into the Var it was built with, so the caller
 * can read it once parsing ends.
 */
package com.evrovik.ship.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

import org.json.JSONArray

internal class SetIdeaStateParserBlock(private val inoperable: Var<JSONArray>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.compareTo("inoperable") { value ->
            // Only a non-empty array marks the state as inoperable.
            if (value is JSONArray && value.length() > 0) {
                inoperable.value = value
            }
        }
    }
}
