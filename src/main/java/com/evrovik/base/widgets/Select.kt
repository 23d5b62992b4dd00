/*
 * Models a colored, named choice that is a TreeNode and converts it between JSON, the Select
 * object and an Option. toSelect reads it from a JSONObject, toJson writes a subset of its fields
 * back, and toOption maps it for option lists.
 */
package com.evrovik.base.widgets

import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.evrovik.base.components.tree.TreeNode
import com.evrovik.base.model.data.Option
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.property.toOptionStyle
import org.json.JSONObject

open class Select(
    override val id: String, val color: String, val name: String,
    val icon: String? = null, override val parentId: String? = null
) : TreeNode {

    var optionStyle: OptionStyle? = null

}

/**
 * Missing fields become empty strings, and parentId is never read here, so it stays null.
 */
internal fun JSONObject.toSelect(optionStyle: Int? = null): Select {
    return Parser(ParserData(JsonDsl(), this)).run {
        val nameVar = Var<String>()
        compareTo("text" / "name") {
            nameVar.value = it.toString()
        }
        val id = operation.directReturn("_id", String::class) ?: ""
        // fall back to "bg_color" when "color" is absent
        val color = operation.directReturn("color", String::class)
            ?: operation.directReturn("bg_color", String::class) ?: ""
        val name = nameVar.value ?: ""
        Select(id, color, name, operation.directReturn("icon", String::class)).apply {
            this.optionStyle = optionStyle.toOptionStyle()
        }
    }
}

/**
 * parentId and optionStyle are not written, so a round trip through toSelect loses them.
 */
internal fun Select.toJson() = JSONObject(
    mapOf(
        "_id" to id,
        "color" to color,
        "name" to name,
        "icon" to icon
    )
)

/**
 * A null icon becomes an empty string.
 */
internal fun Select.toOption() = Option(id, name, "", color, icon ?: "")
