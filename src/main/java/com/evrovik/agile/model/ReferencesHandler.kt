package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.elnonia.json.Parser

class ReferencesHandler(
    private val projectPositionMap: MutableMap<String, Int>,
    private val result: ArrayList<Project>
) : Function1<Parser, Unit> {
    override fun invoke(p1: Parser) {
        // Each entity is kept only if value gave it a position.
        p1.get("entities", EntityHandler(projectPositionMap, result))
    }
}
