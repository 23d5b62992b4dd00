/*
 * Converts the parser's current JSON into a PropertyVersion and appends it to the shared list,
 * keeping response order and any duplicates.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PropertyVersion
import com.evrovik.agile.model.data.toPropertyVersion
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class VersionPropertyOptionsParser(
    private val versions: MutableList<PropertyVersion>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        versions.add(currentJson(parser).toPropertyVersion())
    }
}
