/*
 * Converts a JSONObject into an EditorTemplate, reading each field through the elnonia parser and
 * falling back to defaults.
 */
package com.evrovik.base.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

fun JSONObject.toEditorTemplate(): EditorTemplate {
    val parser = Parser(ParserData(JsonDsl(), this))
    val operation = parser.operation
    // A null read gives an empty _id, name or content; an unknown scope becomes WORK_CONTENT, and
    // visibility 0 or 2 matches no entry, so it becomes PERSONAL.
    return EditorTemplate(
        operation.directReturn("_id", String::class) ?: "",
        operation.directReturn("name", String::class) ?: "",
        EditorTemplateScope.findByValue(operation.directReturn("scope", String::class) ?: "")
            ?: EditorTemplateScope.WORK_CONTENT,
        EditorTemplateVisibility.findByValue(operation.directReturn("visibility", Int::class) ?: 0)
            ?: EditorTemplateVisibility.PERSONAL,
        operation.directReturn("content", String::class) ?: "")
}
