/*
 * Turns a project property's stored JSON value into display content for a property item by
 * overriding the base generator's per-type hooks. Each hook parses the value through the private
 * parseAs helper, which also caches the result on the property. A hook returns null when there is
 * no value or the parse gives the wrong type. Parsed objects become either one styled text, built
 * with SpannableStringBuilder from an icon span, a space and a label or from a coloured
 * replacement span, or a list of tags. Several hooks branch on the property's rawKey and hand
 * unmatched keys to the superclass.
 */
package com.evrovik.agile.property

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder

import com.evrovik.agile.R
import com.evrovik.agile.model.data.ParentPlan
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.PropertyKanban
import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.agile.model.data.PropertyVersion
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Optional
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.getOptionStyleReplacementSpan
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.property.PropertyItemContentGenerator
import com.evrovik.base.property.PropertyItemContentMeta
import com.evrovik.base.property.PropertyItemTagsContentMeta
import com.evrovik.base.property.PropertyItemTextContentMeta
import com.evrovik.base.property.VirtualTag
import com.evrovik.base.property.getOptionStyleReplacementSpan
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

// Parses the raw value into T and stores the result as the property's parsed value.
private inline fun <reified T : Any> Property.parseAs(): T? {
    // A null raw value returns null before any parsing, leaving an earlier parsedValue in place.
    val json = value ?: return null
    // For a generic T such as List<PropertyVersion>, T::class carries only the outer class, so
    // parseValue gets List::class without the element type.
    val parsed = parseValue(json, T::class)
    parsedValue = parsed
    // The safe cast turns a result of another type into null instead of throwing, although that
    // result has already been stored in parsedValue.
    return parsed as? T
}

/**
 * The context is needed only to build icon spans and to read the default kanban string.
 */
open class ProjectPropertyItemContentGenerator(
    private val context: Context,
    property: Property,
) : PropertyItemContentGenerator(property) {

    override fun nativeCustom(): PropertyItemContentMeta? {
        // For the two state keys, a failed parse returns null without asking the superclass; only
        // other rawKeys reach super.
        return when (property.rawKey) {
            "version_state" -> {
                property.parseAs<PropertyVersion>()
                    ?.let { version ->
                        val span = getOptionStyleReplacementSpan(OptionStyle.AROUND_CORNER, version.stageColor)
                        val contentBuilder = SpannableStringBuilder()
                        // The leading space is appended outside the span, so only the name gets
                        // the rounded-corner style.
                        contentBuilder.append(" ")
                        val stageNameSpannable = SpannableString(version.stageName)
                        // The span covers the whole name: for stageName "Done" it is set on 0..4
                        // of the SpannableString and lands on 1..5 once appended after the space.
                        // With INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and
                        // text appended at the end does not.
                        stageNameSpannable.setSpan(span, 0, version.stageName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        contentBuilder.append(stageNameSpannable)
                        PropertyItemTextContentMeta(contentBuilder)
                    }
            }
            "sprint_state" -> {
                // Same layout as version_state, using the sprint's status name and status colour.
                property.parseAs<PropertySprint>()
                    ?.let { sprint ->
                        val span = getOptionStyleReplacementSpan(OptionStyle.AROUND_CORNER, sprint.statusColor)
                        val contentBuilder = SpannableStringBuilder()
                        contentBuilder.append(" ")
                        val stateNameSpannable = SpannableString(sprint.statusName)
                        stateNameSpannable.setSpan(span, 0, sprint.statusName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        contentBuilder.append(stateNameSpannable)
                        PropertyItemTextContentMeta(contentBuilder)
                    }
            }
            else -> super.nativeCustom()
        }
    }

    override fun versions(): PropertyItemContentMeta? {
        return property
            .parseAs<List<PropertyVersion>>()
            ?.let { versions ->
                val tags = versions.map { VirtualTag(it.text, colorRes(R.color.text_base)) }
                // Every tag uses the base text colour whatever the version, and an empty list
                // gives an empty tag meta rather than null.
                PropertyItemTagsContentMeta(tags, false)
            }
    }

    override fun select(): PropertyItemContentMeta? {
        // These three keys return early, even when their parse fails; any other key falls through
        // to the generic option rendering below.
        when(property.rawKey) {
            "type" -> {
                return property
                    .parseAs<WorkItemType>()
                    ?.let { type ->
                        val contentBuilder = SpannableStringBuilder()
                        // An icon name missing from iconMap still produces an icon span with empty
                        // text, so the space and the name still follow.
                        contentBuilder.append(context.iconSpan(iconMap[type.icon]?.unicode ?: "", type.color.toColor()))
                        contentBuilder.append(spaceTextSpan())
                        contentBuilder.append(type.name)
                        PropertyItemTextContentMeta(contentBuilder)
                    }
            }
            "project_id" -> {
                // The project's own icon is used first, falling back to its template type's icon
                // when that is empty.
                return property
                    .parseAs<Project>()
                    ?.let { project ->
                        var icon = project.icon.ifEmpty {
                            project.templateType.icon()
                        }

                        // an icon carried in the property value takes precedence over the project's own
                        property.value?.apply {
                            // The raw JSON is parsed a second time for a path lookup; a missing
                            // value.icon becomes an empty string and leaves icon unchanged.
                            val newIcon = Parser(ParserData(JsonDsl(), this))
                                .operation
                                .directReturn("value.icon", String::class) ?: ""
                            if(newIcon.isNotEmpty()) {
                                icon = newIcon
                            }
                        }

                        val contentBuilder = SpannableStringBuilder()
                        contentBuilder.append(context.iconSpan(iconMap[icon]?.unicode ?: "", project.color.toColor()))
                        contentBuilder.append(spaceTextSpan())
                        contentBuilder.append(project.name)
                        PropertyItemTextContentMeta(contentBuilder)
                    }
            }
            "schedule_mode" -> {
                return property
                    .parseAs<Option>()
                    ?.let { option ->
                        val contentBuilder = SpannableStringBuilder()
                        // Schedule mode icons are drawn in the base text colour rather than a
                        // colour taken from the option.
                        contentBuilder.append(context.iconSpan(iconMap[option.icon]?.unicode ?: "", colorRes(R.color.text_base)))
                        contentBuilder.append(spaceTextSpan())
                        contentBuilder.append(option.text)
                        PropertyItemTextContentMeta(contentBuilder)
                    }
            }
            else -> {}
        }
        // Reached for every rawKey not handled above; the option's own style is applied to its
        // text.
        return property
            .parseAs<Option>()
            ?.let { option ->
                val span = option.getOptionStyleReplacementSpan(option.text)
                PropertyItemTextContentMeta(span)
            }
    }

    /**
     * Rendered the same way as the generic select fallback.
     */
    override fun priority(): PropertyItemContentMeta? {
        return property
            .parseAs<Option>()
            ?.let { option ->
                val content = option.text
                val span = option.getOptionStyleReplacementSpan(content)
                PropertyItemTextContentMeta(span)
            }
    }

    /**
     * Parsed as Optional items rather than Option, then shown as plain tags in the base text
     * colour.
     */
    override fun multiSelect(): PropertyItemContentMeta? {
        return property
            .parseAs<List<Optional>>()
            ?.let { options ->
                val tags = options.map { VirtualTag(it.text, colorRes(R.color.text_base)) }
                PropertyItemTagsContentMeta(tags, false)
            }
    }

    /**
     * Only the sprint's name is shown, with no status colour or icon.
     */
    override fun iteration(): PropertyItemContentMeta? {
        return property
            .parseAs<PropertySprint>()
            ?.let {
                PropertyItemTextContentMeta(it.name)
            }
    }

    override fun number(): PropertyItemContentMeta? {
        // Other numeric keys keep the superclass rendering.
        return when (property.rawKey) {
            "estimated_workload", "remaining_workload", "reported_workload" -> {
                // Workload values get an hour suffix through the number's toString, so a value
                // parsed as 2.5 shows as "2.5 h".
                property
                    .parseAs<Number>()
                    ?.let {
                        PropertyItemTextContentMeta("${it} h")
                    }
            }
            else -> super.number()
        }
    }

    override fun phase(): PropertyItemContentMeta? {
        return property
            .parseAs<ParentPlan>()
            ?.let { phase ->
                val contentBuilder = SpannableStringBuilder()
                // The icon and its colour come from the parent plan itself, and the title is used
                // as the label.
                contentBuilder.append(context.iconSpan(iconMap[phase.icon]?.unicode ?: "", phase.color.toColor()))
                contentBuilder.append(spaceTextSpan())
                contentBuilder.append(phase.title)
                PropertyItemTextContentMeta(contentBuilder)
            }
    }

    /**
     * Unlike the other hooks, this one never returns null: a missing value, a failed parse or a
     * null name all show the default kanban string.
     */
    override fun kanban(): PropertyItemContentMeta {
        return (property
            .parseAs<PropertyKanban>()?.name
            ?: stringRes(R.string.default_kanban))
            .let { PropertyItemTextContentMeta(it) }
    }
}
