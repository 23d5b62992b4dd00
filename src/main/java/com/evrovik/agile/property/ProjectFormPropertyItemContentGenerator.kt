/*
 * Draws a form's parent property as one styled text line: the parent type's icon in that type's
 * color, then the parent's whole identifier, then its title. The data comes from the "value"
 * object inside the property's JSON, and the type used for the icon and color comes from the
 * constructor.
 */
package com.evrovik.agile.property

import android.content.Context
import android.text.SpannableStringBuilder
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.PropertyItemTextContentMeta
import com.evrovik.base.text.iconSpan
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.toColor
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class ProjectFormPropertyItemContentGenerator(
    private val parentWorkItemType: WorkItemType,
    private val context: Context,
    property: Property
) : ProjectPropertyItemContentGenerator(context, property) {
    override fun parent(): PropertyItemContentMeta? {
        val spannableStringBuilder = SpannableStringBuilder()
        // Returns null when the property has no value, so no content is produced for it.
        val value = property.value ?: return null
        Parser(ParserData(JsonDsl(), value)).invoke("value") {
            // An icon name missing from iconMap gives an empty code instead of failing.
            val code = iconMap[parentWorkItemType.icon]?.unicode.orEmpty()
            spannableStringBuilder.append(iconSpan(context, code, parentWorkItemType.color.toColor()))
            spannableStringBuilder.append(" ")
            // Missing fields become empty strings, so the separators stay; with identifier "AB-7"
            // and no title the line is the icon, " AB-7 ".
            spannableStringBuilder.append(operation.directReturn("whole_identifier", String::class) ?: "")
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append(operation.directReturn("title", String::class) ?: "")
        }
        return PropertyItemTextContentMeta(spannableStringBuilder)
    }
}
