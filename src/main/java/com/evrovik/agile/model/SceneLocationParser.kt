/*
 * Acts as a parser callback that turns a scene's JSON into a WorkItemLocation and publishes it
 * through the shared Var. Each run of the block given for "conditions" adds one Condition built
 * from its operation, property key and values. Scene type, sorting and display settings are then
 * read with defaults and combined with the constructor's identifiers.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Condition
import com.evrovik.agile.model.data.SceneType
import com.evrovik.agile.model.data.WorkItemLocation
import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser
import org.json.JSONArray

class SceneLocationParser(private val location: Var<WorkItemLocation>, private val projectId: String, private val projectTemplateType: String,
                          private val componentKey: String, private val sceneId: String, private val extra: String) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        with(parser) {
            val conditions = arrayListOf<Condition>()
            get("conditions") {
                val values = arrayListOf<Any>()
                compareTo("value") {
                    (it as? JSONArray)?.let { array ->
                        for (index in 0 until array.length()) {
                            values.add(array.get(index))
                        }
                    }
                }
                // A missing operation falls back to 0.
                val operation = this.operation.directReturn("operation", Int::class) ?: 0
                val propertyKey = this.operation.directReturn("property_key", String::class) ?: ""
                conditions.add(Condition(operation, propertyKey, values))
            }
            // An absent type counts as a system scene, so any stored sort_by and sort_type are
            // ignored.
            val type = operation.directReturn("type", Int::class) ?: SceneType.SYSTEM.value
            // System scenes always sort by identifier in ascending order
            val sortBy = if (type == SceneType.SYSTEM.value) {
                "identifier"
            } else {
                // Non-system scenes use their stored sort field and fall back to identifier when
                // it is absent.
                operation.directReturn("sort_by", String::class) ?: "identifier"
            }
            val sortType = if (type == SceneType.SYSTEM.value) {
                1
            } else {
                operation.directReturn("sort_type", Int::class) ?: 1
            }
            val showType = operation.directReturn("show_type", Int::class) ?: 1
            // The result reaches callers only through this assignment; invoke itself returns
            // nothing.
            location.value = WorkItemLocation(projectId, projectTemplateType, componentKey, sceneId, conditions, showType,
                    "", sortBy, sortType, extra)
        }
    }
}
