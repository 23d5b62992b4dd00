/*
 * Models a role and builds one from a JSON object by reading each field under its key through the
 * JSON parser; only the id has a fallback.
 */
package com.evrovik.base.widgets.selector

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

data class Role(
    val id: String,
    val name: String? = null,
    val permissionsCount: Int? = null,
    val isSystem: Int? = null,
    val isDefault: Int? = null,
    val description: String? = null,
)

fun JSONObject.toRole(): Role {
    val parser = Parser(ParserData(JsonDsl(), this))
    /**
     * Arguments follow the constructor order; a missing "_id" becomes an empty string, while the
     * other fields stay null.
     */
    return Role(
        parser.operation.directReturn("_id", String::class) ?: "",
        parser.operation.directReturn("name", String::class),
        parser.operation.directReturn("permissions_count", Int::class),
        parser.operation.directReturn("is_system", Int::class),
        parser.operation.directReturn("is_default", Int::class),
        parser.operation.directReturn("description", String::class),
    )
}
