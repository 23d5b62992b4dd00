package com.evrovik.agile.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only "_id" is required and throws when missing; every other field falls back to an empty string,
 * zero or a fixed default so partial records still parse.
 */
fun JSONObject.toProject(): Project = Parser(ParserData(JsonDsl(), this)).operation.let {
    Project(
        it.directReturn("_id", String::class) ?: throw Exception("no project id"),
        it.directReturn("name", String::class).orEmpty(),
        it.directReturn("name_pinyin", String::class).orEmpty(),
        it.directReturn("created_at", Long::class) ?: 0,
        it.directReturn("updated_at", Long::class) ?: 0,
        it.directReturn("is_favorites", Int::class) ?: 0,
        when (it.directReturn("template_type", String::class) ?: TemplateType.SCRUM.value) {
            // Any template_type other than the KANBAN value, including a missing one, maps to
            // SCRUM.
            TemplateType.KANBAN.value -> TemplateType.KANBAN
            else -> TemplateType.SCRUM
        },
        it.directReturn("color", String::class) ?: "#56ABFB",
        it.directReturn("identifier", String::class).orEmpty(),
        it.directReturn("description", String::class).orEmpty(),
        it.directReturn("permissions", String::class).orEmpty()
    )
}

fun createVirtualScene(key: String, name: String): Scene = Scene(
    key,
    "",
    true,
    name,
    "",
    1,
    "",
    ""
)

internal fun JSONObject.toCondition(): Condition {
    val parser = Parser(ParserData(JsonDsl(), this))
    val values = mutableListOf<Any>()
    with(parser) {
        "value".compareTo {
            (this as? JSONArray)?.apply {
                // A non-array "value" leaves the list empty; array elements are copied in order
                // without conversion.
                for (index in 0 until length()) {
                    values.add(get(index))
                }
            }
        }
    }

    // A missing operation becomes 0 and a missing propertyKey an empty string.
    return Condition(
        parser.operation.directReturn("operation", Int::class) ?: 0,
        parser.operation.directReturn("propertyKey", String::class).orEmpty(),
        values
    )
}
