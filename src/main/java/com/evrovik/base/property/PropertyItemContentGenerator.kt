/*
 * Turns one property's raw value into a display meta, with one override for each value kind. Each
 * override parses property.value with parseValue into the class it expects and writes that parse
 * result to property.parsedValue. Only then does it cast the result and wrap it in a text, users,
 * tags, rich-text or progress meta, so parsedValue is written even when the cast fails. A null
 * value or failed cast makes most overrides return null, but text, member and members still return
 * a meta holding null text or an empty list.
 */
package com.evrovik.base.property

import android.graphics.Color
import android.text.TextUtils
import com.evrovik.base.R
import com.evrovik.base.model.data.Cascade
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.RangeDate
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.text.rich.theia.getTheiaDataMode
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.timeSeconds
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.base.tools.timeSecondsQuarter
import com.evrovik.base.widgets.Select

open class PropertyItemContentGenerator(
    override val property: Property
) : PropertyComponentGenerator<PropertyItemContentMeta> {

    /**
     * Uses let, not ?.let, so a missing or non-String value still gives a meta with null text.
     * Only a FormProperty whose rawKey is exactly "title" gets the title variant.
     */
    override fun text(): PropertyItemContentMeta =
        property.value?.let { value ->
            property.parseValue(value, String::class).also { property.parsedValue = it } as? String
        }.let {
            if (property.rawKey == "title" && property is FormProperty) {
                TitleFormPropertyItemContentMeta(it)
            } else {
                PropertyItemTextContentMeta(it)
            }
        }

    override fun select(): PropertyItemContentMeta? =
        property.value?.let { value ->
            property.parseValue(value, Select::class).also { property.parsedValue = it } as? Select
        }?.let {
            // Shows the span built from the option's own name, and returns null when the value is
            // missing or is not a Select.
            PropertyItemTextContentMeta(it.getOptionStyleReplacementSpan(it.name))
        }

    override fun member(): PropertyItemContentMeta =
        property.value?.let { value ->
            property.parseValue(value, User::class).also { property.parsedValue = it } as? User
        }.let {
            // A missing or non-User value gives an empty list, not null. The single user is passed
            // with flag true, while members passes false.
            PropertyItemUsersContentMeta(it?.let { user -> listOf(user.toMiniUser()) } ?: emptyList(), true)
        }

    override fun members(): PropertyItemContentMeta {
        val members = property.value?.let { value ->
            property.parseValue(value, List::class).also { property.parsedValue = it } as? List<User>
        } ?: emptyList()
        // An absent or non-List value falls back to an empty list, so this never returns null.
        return PropertyItemUsersContentMeta(members.map { u -> u.toMiniUser() }, false)
    }

    override fun tags(): PropertyItemContentMeta? =
        property.value?.let { value ->
            property.parseValue(value, List::class).also { property.parsedValue = it } as? List<Tag>
        }?.let { tags ->
            PropertyItemTagsContentMeta(
                tags.map {
                    // Each tag's color string is turned into a color int by Color.parseColor.
                    VirtualTag(
                        it.name,
                        Color.parseColor(it.color)
                    )
                }, false
            )
        }

    override fun textArea(): PropertyItemContentMeta? =
        property.value?.let { value ->
            property.parseValue(value, String::class).also { property.parsedValue = it } as? String
        }?.let {
            // Carries rawKey along with the text and a mode that getTheiaDataMode derives from the
            // text itself.
            PropertyItemRichTextContentMeta(
                property.rawKey,
                it,
                it.getTheiaDataMode()
            )
        }

    override fun progress(): PropertyItemContentMeta? =
        property.value?.let { value ->
            property.parseValue(value, Int::class).also { property.parsedValue = it } as? Int
        }?.let {
            PropertyItemProgressContentMeta(it)
        }

    /**
     * Tries Number first and falls back to PropertyDate only when that parse or cast gives null;
     * the fallback parse overwrites parsedValue. A PropertyDate whose date is 0 gives a meta with
     * null text instead of null. withTime picks timeSeconds2MDhm over timeSeconds2MD.
     */
    override fun date(): PropertyItemContentMeta? =
        (property.value?.let { value ->
            property.parseValue(value, Number::class).also { property.parsedValue = it } as? Number
        } ?: property.value?.let { value ->
            property.parseValue(value, PropertyDate::class).also { property.parsedValue = it } as? PropertyDate
        })?.let {
            val date = when (it) {
                is Number -> it.toLong().timeSeconds2MDhm()
                is PropertyDate -> it.date.takeIf { it != 0L }
                    ?.let { date -> if (it.withTime) date.timeSeconds2MDhm() else date.timeSeconds2MD() }
                else -> null
            }
            PropertyItemTextContentMeta(date)
        }

    override fun number(): PropertyItemContentMeta? =
        property.value?.let { value ->
            property.parseValue(value, Number::class).also { property.parsedValue = it } as? Number
        }?.let {
            // Uses Number.toString, so a Double 3.0 shows as "3.0" and an Int 3 shows as "3".
            PropertyItemTextContentMeta(it.toString())
        }

    /**
     * A missing begin gives a meta with null text, and so does a granularity that matches none of
     * the four values.
     */
    override fun dateRange(): PropertyItemContentMeta? =
        property.value?.let { value ->
            property.parseValue(value, RangeDate::class).also { property.parsedValue = it } as? RangeDate
        }?.let { value ->
            val date = value.begin?.toLong()?.let { b ->
                when {
                    value.granularity == RangeDate.Granularity.DAY.value -> "${b.timeSeconds()} ~ ${value.end?.timeSeconds()}"
                    // Formats begin and end with timeSeconds(2) and shows a single string when
                    // both format the same, so a range that falls within one period shows only bs.
                    value.granularity == RangeDate.Granularity.MONTH.value -> {
                        val bs = b.timeSeconds(2)
                        val es = value.end?.timeSeconds(2)
                        if (bs != es) "$bs ~ $es" else bs
                    }
                    // Same collapsing as the month branch, using timeSeconds(1).
                    value.granularity == RangeDate.Granularity.YEAR.value -> {
                        val bs = b.timeSeconds(1)
                        val es = value.end?.timeSeconds(1)
                        if (bs != es) "$bs ~ $es" else bs
                    }
                    // Reads only end; begin must still be non-null for this branch to be reached.
                    value.granularity == RangeDate.Granularity.QUARTER.value -> "${value.end?.timeSecondsQuarter()}"
                    else -> null
                }
            }
            PropertyItemTextContentMeta(date)
        }

    override fun cascadeSelect(): PropertyItemContentMeta? =
        property.value?.let { value ->
            property.parseValue(value, Cascade::class).also { property.parsedValue = it } as? Cascade
        }?.let {
            // Cascade builds the whole text against this property, and long text is cut in the
            // middle.
            PropertyItemTextContentMeta(it.getWholeText(property), TextUtils.TruncateAt.MIDDLE)
        }

    /**
     * Every cascade tag gets the same text_base color instead of a color of its own.
     */
    override fun cascadeMultiSelect(): PropertyItemContentMeta? =
        property.value?.let { value ->
            property.parseValue(value, List::class).also { property.parsedValue = it } as? List<Cascade>
        }?.let { cascades ->
            PropertyItemTagsContentMeta(
                cascades.map { cascade ->
                    VirtualTag(
                        cascade.getWholeText(property),
                        colorRes(R.color.text_base)
                    )
                },
                false
            )
        }
}
