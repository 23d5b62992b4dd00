/*
 * Converts BroadObject values between JSON and display text. toBroadObject and
 * toPrincipalBroadObject read two different JSON shapes into a BroadObject, filling missing icon,
 * color and text with fixed defaults. toJson writes one back under fixed keys, and span renders
 * icon, identifier and text as one styled line.
 */
package com.evrovik.base.model.data

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.base.R
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.toColor
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * Builds icon, gap, identifier, gap, text; the icon is added only when iconMap knows the icon
 * name, so an unknown icon leaves the line starting with an 8dp gap.
 */
fun BroadObject.span(context: Context): CharSequence {
    return SpannableStringBuilder().apply {
        iconMap[icon]?.let { append(iconSpan(context, it.unicode, color.toColor())) }
        append(spaceTextSpan(8.dp))
        append(identifier.spannableString(ForegroundColorSpan(colorRes(R.color.base_3))))
        append(spaceTextSpan(8.dp))
        append(text.spannableString(ForegroundColorSpan(colorRes(R.color.text_base))))
    }
}

fun JSONObject.toBroadObject(): BroadObject {
    return Parser(ParserData(JsonDsl(), this)).run {
        // "_id" may be numeric; falls back to 0 when it is missing
        val id = operation.directReturn("_id", String::class).orEmpty().ifEmpty {
            ((operation.directReturn("_id", Int::class) ?: 0) as Number).toInt().toString()
        }
        // With no icon string the icon comes from template_type; for example a template_type of
        // "kanban" gives "kanban-square-fill", while a missing or unrecognised type gives
        // "sprint-square-fill".
        val icon = operation.directReturn("icon", String::class).orEmpty().ifEmpty {
            when (operation.directReturn("template_type", String::class) ?: "") {
                "waterfall" -> "gantt-square-fill"
                "kanban" -> "kanban-square-fill"
                "hybrid" -> "hybrid-square-fill"
                else -> "sprint-square-fill"
            }
        }
        // The Var holders let the compareTo callbacks store results from inside the lambda; if a
        // callback never runs, text ends up empty and pilotId stays unset.
        val text = Var<String>()
        compareTo("text" / "name") { text.value = it.toString() }
        val pilotId = Var<String>()
        compareTo("project_id" / "product_id" / "space_id" / "pilot_id") { pilotId.value = it.toString() }
        val color = operation.directReturn("color", String::class) ?: ""
        val identifier = operation.directReturn("identifier", String::class) ?: ""
        BroadObject(
            id,
            icon,
            color,
            identifier,
            text.value ?: "",
            null,
            pilotId.value
        )
    }
}

/**
 * Returns null for a null receiver; otherwise writes the fields under fixed keys, of which "_id",
 * "text" and "pilot_id" are also keys that toBroadObject reads.
 */
fun BroadObject?.toJson(): JSONObject? {
    return this?.let {
        JSONObject(
            mapOf(
                "_id" to it.id,
                "text" to it.text,
                "identifier" to it.identifier,
                "type" to it.type,
                "icon" to it.icon,
                "color" to it.color,
                "pilot_id" to it.pilotId
            )
        )
    }
}

/**
 * Reads a different shape from toBroadObject: it throws when "_id" yields no string, and takes
 * icon and color from real_type_group, with any unrecognised or missing group falling back to the
 * task pair.
 */
fun JSONObject.toPrincipalBroadObject(): BroadObject {
    return Parser(ParserData(JsonDsl(), this)).run {
        val id = operation.directReturn("_id", String::class)
            ?: throw Exception()
        val icon: String
        val color: String
        when (operation.directReturn("real_type_group", String::class)) {
            "milestone" -> {
                icon = "milestone-fill"
                color = "#73d897"
            }

            "feature" -> {
                icon = "feature-square-fill"
                color = "#9473FD"
            }

            "bug" -> {
                icon = "bug-square-fill"
                color = "#F75A55"
            }

            "task" -> {
                icon = "task-square-fill"
                color = "#73D897"
            }

            "phase" -> {
                icon = "phase-fill"
                color = "#56ABFB"
            }

            "story" -> {
                icon = "user-story-square-fill"
                color = "#2DBCFF"
            }

            else -> {
                icon = "task-square-fill"
                color = "#73D897"
            }
        }
        // Identifier and text come from "whole_identifier" and "title", empty when absent; the
        // remaining BroadObject fields keep their constructor defaults.
        val identifier = operation.directReturn("whole_identifier", String::class)
            ?: ""
        val text = operation.directReturn("title", String::class) ?: ""
        BroadObject(
            id,
            icon,
            color,
            identifier,
            text,
        )
    }
}
