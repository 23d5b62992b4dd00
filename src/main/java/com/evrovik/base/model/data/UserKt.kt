/*
 * Converts a User to and from a JSONObject using the same six keys, so output from toJson can be
 * read back by toUser.
 */
package com.evrovik.base.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * Avatar that toUser falls back to when "avatar" yields null.
 */
const val DEFINED_AVATAR = "default.png"

fun JSONObject.toUser(): User {
    val parser = Parser(ParserData(JsonDsl(), this))
    // A null result becomes an empty string, or 0 for status, which is read as a boxed Int and
    // cast to Number before toInt.
    return User(
        parser.operation.directReturn("uid", String::class) ?: "",
        parser.operation.directReturn("name", String::class) ?: "",
        ((parser.operation.directReturn("status", Int::class.javaObjectType.kotlin) ?: 0) as Number).toInt(),
        parser.operation.directReturn("display_name", String::class) ?: "",
        parser.operation.directReturn("avatar", String::class) ?: DEFINED_AVATAR,
        parser.operation.directReturn("display_name_pinyin", String::class) ?: "",
    )
}

/**
 * Writes fields under the exact keys toUser reads.
 */
fun User.toJson(): JSONObject {
    return JSONObject(
        mapOf(
            "uid" to id,
            "name" to name,
            "status" to status,
            "display_name" to displayName,
            "avatar" to avatar,
            "display_name_pinyin" to displayNamePinYin
        )
    )
}
