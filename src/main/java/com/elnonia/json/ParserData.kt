/*
 * Carries the JSON object and converter a Parser reads from.
 */
package com.elnonia.json

import org.json.JSONObject

/**
 * Top-level objects, as wrapped by JSONObject.invoke, keep both position defaults.
 */
data class ParserData(
    val jsonDsl: JsonDsl,
    val jsonObject: JSONObject,
    val keyInParent: String = "",
    val indexInArray: Int? = null
)
