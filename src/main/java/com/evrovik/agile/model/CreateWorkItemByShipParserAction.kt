/*
 * A parser callback that stores the response's "_id" in the shared Var, or an empty string when
 * "_id" is missing.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

class CreateWorkItemByShipParserAction(
        private val workItemId: Var<String>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        workItemId.value = parser.operation.directReturn("_id", String::class).orEmpty()
    }
}
