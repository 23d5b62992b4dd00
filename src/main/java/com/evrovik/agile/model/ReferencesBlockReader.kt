/*
 * Walks the entities of the references block and lets EntityProjectReader add a project for each
 * one whose id already has a position.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Project
import com.elnonia.json.Parser

class ReferencesBlockReader(
    private val projectIdMap: MutableMap<String, Int>,
    private val result: ArrayList<Project>,
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        with(parser) {
            "entities".get(EntityProjectReader(projectIdMap,result))
        }
    }
}
