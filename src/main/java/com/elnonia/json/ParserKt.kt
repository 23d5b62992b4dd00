@file:JvmName("ParserKt")

package com.elnonia.json

fun Any.parse(block: Parser.() -> Unit) {
    // Keyed by the receiver itself; with no entry, throws before block runs.
    val data = JsonDsl.jsonMap[this] ?: throw Exception("没有找到json, $this")
    block.invoke(Parser(data))
}

/** Runs block on a parser over this object. */
operator fun org.json.JSONObject.invoke(block: Parser.() -> Unit) = Parser(ParserData(JsonDsl(), this)).block()
