/*
 * Converts between Option and JSONObject, and builds display text for an Option. toOption reads
 * values through the elnonia Parser and uses an empty string for any field it does not find.
 * toJson writes only the five constructor fields.
 */
@file:JvmName("OptionKt")

package com.evrovik.base.model.data

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import com.evrovik.base.property.toOptionStyle
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

fun JSONObject.toOption(optionStyle: Int? = null): Option {
    val jsonParser = Parser(ParserData(JsonDsl(), this))
    val name = Var<String>()
    with(jsonParser) {
        // name is set only by this callback. If the callback never runs, the label is an empty
        // string.
        compareTo("text" / "name") { name.value = it.toString() }
    }

    val id = jsonParser.operation.directReturn("_id", String::class) ?: ""
    val text = name.value ?: ""
    val type = jsonParser.operation.directReturn("type", String::class) ?: ""
    // color uses "color" first, then "bg_color", then an empty string.
    val color = jsonParser.operation.directReturn("color", String::class)
            ?: jsonParser.operation.directReturn("bg_color", String::class) ?: ""
    val icon = jsonParser.operation.directReturn("icon", String::class) ?: ""

    return Option(id, text, type, color, icon).apply {
        // The optional integer is turned into a style by toOptionStyle. When no integer is passed,
        // null is converted.
        this.optionStyle = optionStyle.toOptionStyle()
    }
}

fun Option.toJson(): JSONObject {
    return JSONObject(mapOf(
            "_id" to id,
            "text" to text,
            "type" to type,
            "color" to color,
            "icon" to icon
    ))
}

fun Option.getOptionStyleReplacementSpan(text: String): SpannableStringBuilder {
    val replacement: ReplacementSpan? = com.evrovik.base.property.getOptionStyleReplacementSpan(optionStyle, color)
    val builder = SpannableStringBuilder()
    // If the style and color produce no span, the plain text is returned as it is.
    if (replacement == null) {
        builder.append(text)
    } else {
        // A leading space is added in front, and it stays outside the span.
        builder.append(" ")
        val spannable = SpannableString(text)
        // The span covers all of text. INCLUSIVE_EXCLUSIVE means characters inserted at its start
        // become part of the span.
        spannable.setSpan(replacement, 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(spannable)
    }
    return builder
}
