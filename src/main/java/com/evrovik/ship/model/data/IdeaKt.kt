/*
 * Converts idea data to other forms: an idea with its properties becomes a BroadObject carrying
 * the idea icon name and Idea.color. A Suite is written to JSON and read back with the same
 * snake_case keys.
 */
@file:JvmName("IdeaKt")

package com.evrovik.ship.model.data

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

fun IdeaWithProps.toBroadObject(): BroadObject {
    return BroadObject(
        this.idea.id,
        "idea-square-fill",
        Idea.color,
        this.idea.wholeIdentifier,
        this.idea.title,
        BroadObjectType.IDEA,
        this.idea.productId
    )
}

fun Suite.toJson(): JSONObject {
    return JSONObject(mapOf(
        "_id" to this.id,
        "parent_id" to this.parentId,
        "type" to this.type,
        "name" to this.name,
        "emoji_icon" to this.emojiIcon,
    ))
}

/**
 * Where directReturn yields null, id, parentId and name become an empty string and type becomes 0,
 * while emojiIcon is passed through with no default.
 */
fun JSONObject.toSuite(): Suite {
    val parser = Parser(ParserData(JsonDsl(), this))

    return Suite(
        id = parser.operation.directReturn("_id", String::class) ?: "",
        parentId = parser.operation.directReturn("parent_id", String::class) ?: "",
        type = parser.operation.directReturn("type", Int::class) ?: 0,
        name = parser.operation.directReturn("name", String::class) ?: "",
        emojiIcon = parser.operation.directReturn("emoji_icon", String::class)
    )
}
