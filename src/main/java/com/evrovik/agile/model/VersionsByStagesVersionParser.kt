/*
 * Converts the parser's current JSON into a Version and appends it to the shared list, with no
 * stage lookup or filtering.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.toVersion
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class VersionsByStagesVersionParser(private val versions: MutableList<Version>) :
    (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        val version = currentJson(parser).toVersion()
        versions.add(version)
    }
}
