/*
 * Turns a ship property's raw value into display metas for the base content generator. It
 * overrides only the property types whose ship rendering differs from the base behavior. Each
 * override reads the value through parsedValue, which also stores the parsed object back on the
 * property. It then builds either a spannable text meta or a tags meta. Keys that are not
 * special-cased fall back to the superclass. product_name and product_id are drawn as a ship icon
 * followed by a space and the text.
 */
package com.evrovik.ship.property

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.PropertyItemContentGenerator
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.PropertyItemTagsContentMeta
import com.evrovik.base.property.PropertyItemTextContentMeta
import com.evrovik.base.property.VirtualTag
import com.evrovik.base.text.RoundBackgroundColorSpan
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.Select
import com.evrovik.ship.R
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

open class ShipPropertyItemContentGenerator(
    private val context: Context,
    property: Property
) : PropertyItemContentGenerator(property) {

    // Parses the raw property value as T and stores the result as the property's parsed value
    private inline fun <reified T : Any> parsedValue(): T? {
        // A null raw value returns null before any parsing happens, so the property's parsedValue
        // is left untouched.
        val value = property.value ?: return null
        val parsed = property.parseValue(value, T::class)
        // This is stored even when the cast below fails, so the property keeps whatever parseValue
        // produced, whether or not it matches T.
        property.parsedValue = parsed
        // The safe cast yields null on a type mismatch, so callers treat a mismatch as if there
        // were no value.
        return parsed as? T
    }

    override fun nativeCustom(): PropertyItemContentMeta? {
        return when (property.rawKey) {
            "product_name" -> PropertyItemTextContentMeta(SpannableStringBuilder().apply {
                // The order is icon, spacing span, then name. A null value still leaves the icon
                // and the space in the meta.
                append(
                    iconSpan(
                        context,
                        iconMap["ship-fill"]?.unicode ?: "",
                        colorRes(R.color.blue_500)
                    )
                )
                append(spaceTextSpan())
                append(parsedValue<String>() ?: "")
            })
            else -> super.nativeCustom()
        }
    }

    override fun members(): PropertyItemContentMeta {
        when (property.rawKey) {
            "participants" -> {
                property.value?.let { value ->
                    with(Parser(ParserData(JsonDsl(), value))) {
                        "value".compareTo { participants ->
                            (participants as? JSONArray)?.forEach {
                                when (it) {
                                    is String -> {

                                    }
                                    is JSONObject -> {

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return super.members()
    }

    override fun select(): PropertyItemContentMeta? {
        // Parsing happens before the key check. A missing or mismatched value therefore returns
        // null for every key, including keys that super.select would otherwise handle.
        val value = parsedValue<Select>() ?: return null

        return when (property.rawKey) {
            "product_id" -> PropertyItemTextContentMeta(SpannableStringBuilder().apply {
                append(
                    iconSpan(
                        context,
                        iconMap["ship-fill"]?.unicode ?: "",
                        "#56ABFB".toColor()
                    )
                )
                append(spaceTextSpan())
                append(value.name)
            })
            else -> super.select()
        }
    }

    // A priority is one of its options, as a select's value is.
    override fun priority(): PropertyItemContentMeta? = select()

    override fun multiSelect(): PropertyItemContentMeta? {
        val value = parsedValue<List<Select>>() ?: return null

        // Each option becomes one tag in the text_base color, in list order. For example, two
        // selected options produce two tags.
        return PropertyItemTagsContentMeta(value.map {
            VirtualTag(it.name, colorRes(R.color.text_base))
        }, false)
    }

    override fun alteration(): PropertyItemContentMeta? {
        val value = parsedValue<String>() ?: return null

        return PropertyItemTextContentMeta(SpannableStringBuilder().apply {
            // This leading space sits outside the span applied below, so the rounded background
            // starts after it.
            append(" ")
            append(SpannableString(value).apply {
                // The span covers the whole value from 0 to length. Because it is exclusive at
                // both ends, text inserted at either edge later is not styled. The radius
                // dimension is truncated to an Int.
                setSpan(
                    RoundBackgroundColorSpan(
                        backgroundColor = colorRes(R.color.base_7),
                        radius = dimenRes(R.dimen.spacing_v_sm).toInt()
                    ),
                    0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            })
        })
    }
}
