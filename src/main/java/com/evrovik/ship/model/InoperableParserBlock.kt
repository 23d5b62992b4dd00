package com.evrovik.ship.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser
import org.json.JSONArray

// Stores the "inoperable" array in the given holder when the response carries a non-empty one.
internal class InoperableParserBlock(private val inoperable: Var<JSONArray?>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        parser.apply {
            "inoperable".compareTo {
                // A non-array or empty value leaves the holder untouched, so any value set before
                // this call stays.
                if (this is JSONArray) {
                    if (length() > 0) {
                        inoperable.value = this
                    }
                }
            }
        }
    }
}
