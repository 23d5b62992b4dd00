package com.evrovik.base.model.data

import com.evrovik.base.tools.forEach
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

/**
 * A single reaction type code with the ids of its users.
 */
data class Reaction(
    val userIds: List<String>,
    val type: Int
)

/**
 * Reads {"type": 1, "uids": ["u1"]}; a missing type is 0, and non-string uids are skipped.
 */
fun JSONObject.toReaction(): Reaction {
    val parser = Parser(ParserData(JsonDsl(), this))
    val userIds = mutableListOf<String>()
    parser.compareTo("uids") { uids ->
        (uids as? JSONArray)?.forEach { if (it is String) userIds.add(it) }
    }
    return Reaction(userIds, parser.operation.directReturn("type", Int::class) ?: 0)
}

/**
 * Writes the shape toReaction reads.
 */
fun Reaction.toJson() = JSONObject().put("uids", JSONArray(userIds)).put("type", type)
