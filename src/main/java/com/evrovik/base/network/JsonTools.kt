/*
 * Helpers that run the JSON DSL's Parser over an org.json object, either returning the block's
 * result or filling an existing object in place.
 */
package com.evrovik.base.network

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

fun Parser.currentJson(): JSONObject {
    return operation.data.jsonObject
}

/** The call form `currentJson(parser)` of the above. */
@JvmName("currentJsonOf")
fun currentJson(parser: Parser): JSONObject = parser.currentJson()

fun <T> parse(jsonObject: JSONObject, block: Parser.() -> T): T {
    return Parser(ParserData(JsonDsl(), jsonObject)).block()
}

/**
 * Passes the receiver into the block and returns that same receiver, so the block can fill an
 * existing instance's fields.
 */
inline fun <reified T> T.parsedFrom(jsonObject: JSONObject, block: Parser.(T) -> Unit = {}): T {
    Parser(ParserData(JsonDsl(), jsonObject)).block(this)

    return this
}
