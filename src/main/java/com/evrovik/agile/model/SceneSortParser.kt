/*
 * Appends a scene's filter conditions to the caller's list and sets sortBy and sortType, which
 * callers read after invoke. System scenes always get "identifier" and 1. Other scenes take both
 * values from the JSON.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.SceneType
import com.evrovik.base.property.filter.Condition
import com.elnonia.json.Parser

internal class SceneSortParser(
    private val conditions: MutableList<Condition>,
    private val sceneTypeValue: Int
) : (Parser) -> Unit {

    /**
     * These defaults hold until invoke runs.
     */
    var sortBy = "identifier"
    var sortType = 1

    override fun invoke(parser: Parser) {
        parser.get("conditions", ConditionsParser(conditions))
        sortBy = if (sceneTypeValue == SceneType.SYSTEM.value) {
            "identifier"
        } else {
            parser.operation.directReturn("sort_by", String::class) ?: "identifier"
        }
        sortType = if (sceneTypeValue == SceneType.SYSTEM.value) {
            1
        } else {
            // "sort_type" takes precedence, "sort_direction" is the fallback
            val sortDirection = parser.operation.directReturn("sort_direction", Int::class) ?: 1
            parser.operation.directReturn("sort_type", Int::class) ?: sortDirection
        }
    }
}
