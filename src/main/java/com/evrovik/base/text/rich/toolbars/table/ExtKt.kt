/*
 * Builds the rows of the table options toolbar list, each an ItemDefinition whose title is an
 * icon-plus-text span and whose click runs a callback from the caller. Option rows take their
 * corner shape from Radius, so rows meant to sit together round only their outer corners.
 * tableSelectMap is a process-wide registry from string keys to callbacks that take an Argument,
 * and rowTableDialog fills it. getTableSelectMap returns that same map object.
 */
package com.evrovik.base.text.rich.toolbars.table

import android.content.Context
import com.evrovik.base.R
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

/**
 * JvmName renames the getter for Java to tableSelectMap(); without it, the getter would compile to
 * getTableSelectMap() and clash with the function below.
 */
@get:JvmName("tableSelectMap")
val tableSelectMap = mutableMapOf<String, (Argument) -> Unit>()

fun getTableSelectMap() = tableSelectMap

/**
 * Only isDivider is passed, so every other constructor argument keeps its default.
 */
fun dividerItemDefinition(): ItemDefinition {
    return TableOptionItemDefinition(isDivider = true)
}

fun tableBackgroundItemDefinition(
    context: Context,
    jsonObject: JSONObject,
    callback: (String) -> Unit
): ItemDefinition {
    val text = stringRes(R.string.editor_table_cell_background)
    // A missing icon key gives an empty icon string rather than an error, and every builder below
    // follows this pattern.
    val icon = iconMap["background_color"]?.unicode ?: ""
    val title = iconTextSpan(context, text, icon)
    val radius = Radius(dp(8), dp(8))
    // Reads background_color from jsonObject through Parser; when that gives null, the swatch
    // falls back to opaque white, #FFFFFFFF.
    val backgroundColor = Parser(ParserData(JsonDsl(), jsonObject)).operation.directReturn(
        "background_color", String::class
    ) ?: "#FFFFFFFF"

    // The click hands callback the colour read when this item was built, not a newly chosen one.
    return TableOptionColorItemDefinition(title, radius, backgroundColor) {
        callback(backgroundColor)
    }
}

fun clearAreaItemDefinition(context: Context, callback: () -> Unit): ItemDefinition {
    val text = stringRes(R.string.editor_table_clear_selection)
    val icon = iconMap["sweep"]?.unicode ?: ""
    val title = iconTextSpan(context, text, icon)

    return TableOptionItemDefinition(
        title,
        Radius(dp(8), dp(8))
    ) {
        callback()
    }
}

fun tableOptionItemDefinitions(
    context: Context,
    typeClick: () -> Unit,
    deleteTableClick: () -> Unit
): MutableList<ItemDefinition> {
    val list = mutableListOf<ItemDefinition>()

    val typeText = stringRes(R.string.editor_table_options)
    val typeIcon = iconMap["table-option"]?.unicode ?: ""
    val typeTitle = iconTextSpan(context, typeText, typeIcon)
    // Only the top corners are rounded here and only the bottom corners on the delete row below,
    // so the two rows render as one rounded block.
    list.add(
        TableOptionItemDefinition(typeTitle, Radius(dp(8).toFloat(), 0f), arrowRight = true) {
            typeClick()
        }
    )

    val deleteText = stringRes(R.string.editor_table_delete)
    val deleteIcon = iconMap["trash"]?.unicode ?: ""
    // The delete title is tinted with the red colour resource.
    val deleteTitle = iconTextSpan(context, deleteText, deleteIcon, colorRes(R.color.red))
    list.add(
        TableOptionItemDefinition(deleteTitle, Radius(0f, dp(8).toFloat())) {
            deleteTableClick()
        }
    )

    return list
}

fun splitOrMergeItemDefinition(
    context: Context,
    jsonObject: JSONObject,
    splitClick: () -> Unit = {},
    mergeClick: () -> Unit = {}
): MutableList<ItemDefinition> {
    val list = mutableListOf<ItemDefinition>()

    // A missing or null can_split counts as false, which leads to the merge row.
    val canSplit = Parser(ParserData(JsonDsl(), jsonObject)).operation.directReturn(
        "can_split", Boolean::class
    ) ?: false

    // Exactly one row is returned, split when cells can be split and merge otherwise. It gets full
    // top and bottom rounding because it stands alone.
    if (canSplit) {
        val splitText = stringRes(R.string.editor_table_split_cells)
        val splitIcon = iconMap["table-split"]?.unicode ?: ""
        val splitTitle = iconTextSpan(context, splitText, splitIcon)
        list.add(
            TableOptionItemDefinition(splitTitle, Radius(dp(8).toFloat(), dp(8).toFloat())) {
                splitClick()
            }
        )
    } else {
        val mergeText = stringRes(R.string.editor_table_merge_cells)
        val mergeIcon = iconMap["table-merge"]?.unicode ?: ""
        val mergeTitle = iconTextSpan(context, mergeText, mergeIcon)
        list.add(
            TableOptionItemDefinition(mergeTitle, Radius(dp(8).toFloat(), dp(8).toFloat())) {
                mergeClick()
            }
        )
    }
    return list
}
