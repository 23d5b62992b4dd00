/*
 * Converts JSON objects into Page, SharedSetting and Expired values, writes a Page back to JSON,
 * and flattens an InheritedPage tree into a list. Each reader wraps its JSONObject in a Parser and
 * reads fields by key with directReturn, putting a default wherever a field is absent.
 * toSharedSetting passes its nested "expired" field on to toExpired, and toJson writes the same
 * keys that toPage reads.
 */
@file:JvmName("PageKt")

package com.evrovik.wiki.model.data

import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * Writes the booleans as 1 or 0, so toPage's greater-than-zero checks read them back to the same
 * values.
 */
fun Page.toJson(): JSONObject {
    return JSONObject(
        mapOf(
            "_id" to id,
            "name" to name,
            "parent_id" to parentId,
            "space_id" to libraryId,
            "attachment_count" to attachmentCount,
            "relation_total.work_item" to workItemCount,
            "permissions" to permissions,
            "is_shared" to isShared,
            "emoji_icon" to emojiIcon,
            "position" to position,
            "created_at" to createdAt,
            "created_by" to createdBy,
            "updated_at" to updatedAt,
            "updated_by" to updatedBy,
            "is_favorite" to if (isFavorite == true) 1 else 0,
            "type" to type,
            "system" to if (isSystem == true) 1 else 0
        ) as MutableMap<String, Any?>
    )
}

/**
 * A non-null isFavorite argument overrides the JSON flag, so toPage(true) gives a favorite even
 * when is_favorite is 0. Absent strings become "", except emojiIcon, createdBy and updatedBy,
 * which stay null. An absent type becomes 1, which is PAGE. Absent timestamps take the current
 * time in seconds, so 12,345,678 ms gives 12,345.
 */
fun JSONObject.toPage(isFavorite: Boolean? = null): Page {
    val p = Parser(ParserData(JsonDsl(), this))
    // Each number is cast to Number before toInt or toLong, so the default and a parsed value
    // convert the same way.
    return Page(
        id = p.operation.directReturn("_id", String::class) ?: "",
        name = p.operation.directReturn("name", String::class) ?: "",
        parentId = p.operation.directReturn("parent_id", String::class) ?: "",
        libraryId = p.operation.directReturn("space_id", String::class) ?: "",
        attachmentCount = ((p.operation.directReturn("attachment_count", Int::class) ?: 0) as Number).toInt(),
        workItemCount = ((p.operation.directReturn("relation_total.work_item", Int::class) ?: 0) as Number).toInt(),
        permissions = p.operation.directReturn("permissions", String::class) ?: "",
        isShared = ((p.operation.directReturn("is_shared", Int::class) ?: 0) as Number).toInt(),
        emojiIcon = p.operation.directReturn("emoji_icon", String::class),
        position = ((p.operation.directReturn("position", Int::class) ?: 0) as Number).toInt(),
        createdAt = ((p.operation.directReturn("created_at", Long::class)
            ?: (System.currentTimeMillis() / 1000)) as Number).toLong(),
        createdBy = p.operation.directReturn("created_by", String::class),
        updatedAt = ((p.operation.directReturn("updated_at", Long::class)
            ?: (System.currentTimeMillis() / 1000)) as Number).toLong(),
        updatedBy = p.operation.directReturn("updated_by", String::class),
        isFavorite = isFavorite
            ?: (((p.operation.directReturn("is_favorite", Int::class) ?: 0) as Number).toInt() > 0),
        type = ((p.operation.directReturn("type", Int::class) ?: 1) as Number).toInt(),
        isSystem = ((p.operation.directReturn("system", Int::class) ?: 0) as Number).toInt() > 0
    )
}

/**
 * Absent strings become "" and absent flags become 0. The expired field gets whatever the
 * "expired" callback stored.
 */
fun JSONObject.toSharedSetting(): SharedSetting {
    val p = Parser(ParserData(JsonDsl(), this))
    val expired = Var<Expired>()
    // The callback builds an Expired from the JSON that currentJson() gives for this key.
    // expired.value is read only afterwards, when the SharedSetting is built.
    p.invoke("expired") { expired.value = currentJson().toExpired() }
    return SharedSetting(
        id = p.operation.directReturn("_id", String::class) ?: "",
        name = p.operation.directReturn("name", String::class) ?: "",
        parentId = p.operation.directReturn("parent_id", String::class) ?: "",
        pwd = p.operation.directReturn("pwd", String::class) ?: "",
        enablePwd = ((p.operation.directReturn("enable_pwd", Int::class) ?: 0) as Number).toInt(),
        enableExpired = ((p.operation.directReturn("enable_expired", Int::class) ?: 0) as Number).toInt(),
        link = p.operation.directReturn("link", String::class) ?: "",
        expiredStatus = p.operation.directReturn("expired_status", String::class) ?: "",
        pilotId = p.operation.directReturn("pilot_id", String::class) ?: "",
        expired = expired.value
    )
}

/**
 * An absent date or with_time becomes 0.
 */
fun JSONObject.toExpired(): Expired {
    val p = Parser(ParserData(JsonDsl(), this))
    return Expired(
        date = ((p.operation.directReturn("date", Long::class) ?: 0L) as Number).toLong(),
        with_time = ((p.operation.directReturn("with_time", Int::class) ?: 0) as Number).toInt()
    )
}

// Flattens the page tree depth-first into pages, parents before their children.
fun inheritedPageToArray(pages: MutableList<Page>, inheritedPages: List<InheritedPage>): List<Page> {
    // Appends to the caller's list and returns that same list, so pages is changed in place. For
    // example, A with child B, followed by sibling C, gives [A, B, C].
    for (inheritedPage in inheritedPages) {
        pages.add(inheritedPage.page)
        if (inheritedPage.children.isNotEmpty()) {
            inheritedPageToArray(pages, inheritedPage.children)
        }
    }
    return pages
}
