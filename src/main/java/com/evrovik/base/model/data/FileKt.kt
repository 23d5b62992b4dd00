/*
 * Extension functions that build File, FileAddition, ImageAddition and ImageThumbnail values from
 * a JSONObject, plus a copy helper for DownloadRecord. Each converter wraps the object in a Parser
 * and reads keys with directReturn. Missing values fall back to empty strings, zeros or 1.
 * toImageAddition calls toImageThumbnail for each entry its thumbnails callback delivers.
 */
@file:JvmName("FileKt")

package com.evrovik.base.model.data

import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

fun JSONObject.toFile(): File {
    var addition: JSONObject? = null

    Parser(ParserData(JsonDsl(), this)).run {
        // Only an object value is kept as the addition
        compareTo("addition") {
            if (it is JSONObject) {
                addition = it
            }
        }
        // Only _id is required, and a missing id throws. type, file_type and source default to 1,
        // text fields default to empty, and created_at defaults to 0.
        return File(
            id = operation.directReturn("_id", String::class) ?: throw Exception("file没有id"),
            title = operation.directReturn("title", String::class) ?: "",
            type = (operation.directReturn("type", Int::class) ?: 1),
            fileType = (operation.directReturn("file_type", Int::class) ?: 1),
            source = operation.directReturn("source", Int::class) ?: 1,
            token = operation.directReturn("token", String::class) ?: "",
            createdBy = operation.directReturn("created_by", String::class) ?: "",
            createdAt = operation.directReturn("created_at", Long::class) ?: 0L,
            addition = addition
        )
    }
}

fun JSONObject.toFileAddition(): FileAddition {
    Parser(ParserData(JsonDsl(), this)).run {
        return FileAddition(
            ext = operation.directReturn("ext", String::class) ?: "",
            path = operation.directReturn("path", String::class) ?: "",
            size = operation.directReturn("size", Long::class) ?: 0L
        )
    }
}

fun JSONObject.toImageAddition(): ImageAddition {
    val thumbnails: MutableList<ImageThumbnail> = mutableListOf()

    Parser(ParserData(JsonDsl(), this)).run {
        get("thumbnails") {
            // Each callback run converts the JSON currently in scope into a thumbnail and appends
            // it, so the list keeps callback order.
            thumbnails.add(currentJson().toImageThumbnail())
        }
        // Height and width come from dotted keys under origin_size; a missing value becomes 0.
        return ImageAddition(
            ext = operation.directReturn("ext", String::class) ?: "",
            height = operation.directReturn("origin_size.height", Long::class) ?: 0L,
            width = operation.directReturn("origin_size.width", Long::class) ?: 0L,
            path = operation.directReturn("path", String::class) ?: "",
            previewPath = operation.directReturn("preview_path", String::class) ?: "",
            size = operation.directReturn("size", Long::class) ?: 0L,
            thumbnails = thumbnails
        )
    }
}

fun JSONObject.toImageThumbnail(): ImageThumbnail {
    Parser(ParserData(JsonDsl(), this)).run {
        // Thumbnail dimensions are read from dotted keys under size, not origin_size.
        return ImageThumbnail(
            path = operation.directReturn("path", String::class) ?: "",
            height = operation.directReturn("size.height", Long::class) ?: 0L,
            width = operation.directReturn("size.width", Long::class) ?: 0L,
        )
    }
}

fun DownloadRecord.update(
    state: Int? = null,
    name: String? = null,
    progress: Float? = null,
    downloadId: Int? = null
): DownloadRecord {
    // Each null argument keeps the current value, so update(progress = 0.5f) copies state, name
    // and downloadId unchanged. fileId is never replaced, and no field can be cleared to null this
    // way.
    return DownloadRecord(fileId, state ?: this.state, name ?: this.name, progress ?: this.progress, downloadId ?: this.downloadId)
}
