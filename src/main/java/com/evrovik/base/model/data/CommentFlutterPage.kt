/*
 * Holds one page entry as nullable fields, with additions kept as a raw JSON object.
 */
package com.evrovik.base.model.data

import org.json.JSONObject

data class CommentFlutterPage(
    val id: String?,
    val icon: String?,
    val name: String?,
    val type: String?,
    val application: Number?,
    val additions: JSONObject?
)
