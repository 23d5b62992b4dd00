/*
 * A callback that stores the parser's current JSON in the Var when its "_id" value equals the raw
 * value given at construction.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

class RawValueMatcher(
    private val rawValue: Any?,
    private val actualValue: Var<Any?>
) : Function1<Parser, Unit> {
    override fun invoke(parser: Parser) {
        parser.compareTo("_id") {
            // Equality uses equals, so Int 5 and Long 5 do not match.
            if (it == rawValue) {
                actualValue.value = parser.currentJson()
            }
        }
    }
}
