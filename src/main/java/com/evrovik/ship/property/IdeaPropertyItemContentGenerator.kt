/*
 * Turns Idea property values into display metadata, choosing a branch by the property's raw key.
 * Ratings become five star icons and effort becomes plain text. Score becomes blue-colored text,
 * and competitor, customer and ticket values become score/total pairs for the meta transformer.
 * Any other key falls back to the parent generator.
 */
package com.evrovik.ship.property

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.PropertyItemTextContentMeta
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.toColor
import com.evrovik.ship.R
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class IdeaPropertyItemContentGenerator(
    private val context: Context,
    property: Property
) : ShipPropertyItemContentGenerator(context, property) {
    /**
     * Each handled branch returns null when the property has no value. The effort branch is the
     * exception: it still returns a text meta holding null.
     */
    override fun nativeCustom(): PropertyItemContentMeta? {
        return when (property.rawKey) {
            "value_local" -> {
                // Parsing also stores the result in parsedValue as a side effect, even when the
                // later cast to Int fails and yields null.
                val value = property.value?.let {
                    property.parseValue(it, Int::class).also { parsed ->
                        property.parsedValue = parsed
                    } as? Int
                }

                value?.let {
                    // Five stars, highlighted up to the rating
                    val colors = arrayListOf<String>()

                    // Builds one color per star: a rating of 3 gives three highlight colors
                    // followed by two pale ones, and a rating of 0 or below leaves all five pale.
                    for (i in 1..5) {
                        if (it >= i) {
                            colors.add("#ffcd5d")
                        } else {
                            colors.add("#f3f3f3")
                        }
                    }

                    val sb = SpannableStringBuilder()

                    colors.forEach { color ->
                        sb.append(
                            context.iconSpan(
                                iconMap["icon_rating_star"]?.unicode ?: "",
                                color.toColor()
                            )
                        )
                        // A space follows every star, including the last one.
                        sb.append(spaceTextSpan())
                    }

                    PropertyItemTextContentMeta(sb)
                }

            }
            "effort_local" -> {
                val value = property.value?.let {
                    property.parseValue(it, String::class).also { parsed ->
                        property.parsedValue = parsed
                    } as? String
                }?.let {
                    // The string "0" is treated as no effort, so it produces a meta with null
                    // text, the same as a missing value.
                    if ("0" == it) null else it
                }

                PropertyItemTextContentMeta(value)
            }
            "score_local" -> {
                val value = property.value?.let {
                    property.parseValue(it, String::class).also { parsed ->
                        property.parsedValue = parsed
                    } as? String
                }

                value?.let {
                    val spannable = SpannableString(it)

                    // Colors the whole string from index 0 to its length; an empty string gets a
                    // zero-length span.
                    spannable.setSpan(
                        ForegroundColorSpan(colorRes(R.color.blue_500)),
                        0,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    PropertyItemTextContentMeta(spannable)
                }

            }
            "competitors" -> {
                // The raw value is parsed as JSON under the "value" key; a missing score or total
                // defaults to 0, so the bar later shows empty.
                property.value?.let {
                    var score = 0
                    var total = 0

                    Parser(ParserData(JsonDsl(), it)).invoke("value") {
                        score = operation.directReturn("score", Int::class) ?: 0
                        total = operation.directReturn("total", Int::class) ?: 0
                    }

                    // The raw key travels with the pair because the transformer picks the concrete
                    // row class from it.
                    IdeaScorePropertyContentMeta(
                        score = score,
                        total = total,
                        rawKey = property.rawKey
                    )
                }

            }
            "customer_total" -> {
                // This branch matches the competitors parsing; only the rawKey passed along
                // differs.
                property.value?.let {
                    var score = 0
                    var total = 0

                    Parser(ParserData(JsonDsl(), it)).invoke("value") {
                        score = operation.directReturn("score", Int::class) ?: 0
                        total = operation.directReturn("total", Int::class) ?: 0
                    }

                    IdeaScorePropertyContentMeta(
                        score = score,
                        total = total,
                        rawKey = property.rawKey
                    )
                }

            }
            "ticket_count" -> {
                // This branch uses the same score/total parsing as the two branches above it.
                property.value?.let {
                    var score = 0
                    var total = 0

                    Parser(ParserData(JsonDsl(), it)).invoke("value") {
                        score = operation.directReturn("score", Int::class) ?: 0
                        total = operation.directReturn("total", Int::class) ?: 0
                    }

                    IdeaScorePropertyContentMeta(
                        score = score,
                        total = total,
                        rawKey = property.rawKey
                    )
                }
            }
            else -> super.nativeCustom()
        }
    }
}
