package com.evrovik.base.model.data

import android.net.Uri
import android.text.SpannableStringBuilder
import com.evrovik.base.image.ImageUriData
import com.evrovik.base.tools.forEach
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

private val inlineTypes = setOf("link", "mention")

/**
 * Appends the plain text of a rich comment node (the editor's JSON: typed nodes with "children",
 * leaves with "text") to builder. Each block starts on a new line, or with singleLine after a
 * space. Images add no text; unless skipImages, they are collected into images.
 */
fun richCommentContentToPlain(
    builder: SpannableStringBuilder,
    json: JSONObject,
    singleLine: Boolean,
    skipImages: Boolean,
    images: MutableList<ImageUriData> = mutableListOf()
) {
    val parser = Parser(ParserData(JsonDsl(), json))
    val type = parser.operation.directReturn("type", String::class) ?: ""
    if (type == "image") {
        val thumbUrl = parser.operation.directReturn("thumbUrl", String::class) ?: ""
        val originUrl = parser.operation.directReturn("originUrl", String::class) ?: ""
        if (!skipImages && (thumbUrl.isNotEmpty() || originUrl.isNotEmpty())) {
            val preview = Uri.parse(thumbUrl.ifEmpty { originUrl })
            images.add(ImageUriData(emptyList(), preview, Uri.parse(originUrl.ifEmpty { thumbUrl })))
        }
        return
    }
    parser.operation.directReturn("text", String::class)?.let { builder.append(it) }
    var children: JSONArray? = null
    parser.compareTo("children") { children = it as? JSONArray }
    val separator = if (singleLine) ' ' else '\n'
    if (children != null && type.isNotEmpty() && type !in inlineTypes
        && builder.isNotEmpty() && builder.last() != separator
    ) {
        builder.append(separator)
    }
    children?.forEach {
        if (it is JSONObject) richCommentContentToPlain(builder, it, singleLine, skipImages, images)
    }
}
