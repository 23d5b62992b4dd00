/*
 * Renders one work-item search hit into a list row and makes the row open that item's detail
 * screen. The pair's first object is the hit itself, parsed once, and its second object holds the
 * lookup lists ("properties", "states", "pilots"), which are re-parsed in each section. bind fills
 * the title, the matched-field text, the state badge and the project label in that order, then
 * sets the shared-element name and the click handler. Each view is written or cleared on every
 * bind so that a recycled row keeps nothing from an earlier item.
 */
package com.evrovik.agile

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.agile.databinding.ItemSearchWorkItemResultBinding
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toProject
import com.evrovik.base.network.currentJson
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.highlightForSearch
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds one search hit: result.first is the item and its highlight data, and result.second
 * supplies the property definitions, states and pilots that the item refers to by id.
 */
class SearchResultItemDefinition(
    val result: Pair<JSONObject, JSONObject>
) : ItemDefinition {

    /**
     * Built once per definition and shared by key() and bind(), so the item JSON is wrapped only
     * once.
     */
    private val parser = Parser(ParserData(JsonDsl(), result.first))

    override fun key(): Any {
        // Uses the item's "_id" as the row key; every item without one gets the same empty-string
        // key.
        return parser.operation.directReturn("_id", String::class) ?: ""
    }

    override fun viewCreator(): (ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context).inflate(R.layout.item_search_work_item_result, parent, false)
    }

    override fun bind(itemView: View) {
        val itemResult = ItemSearchWorkItemResultBinding.bind(itemView)

        // render title
        itemResult.title.apply {
            val builder = SpannableStringBuilder()

            // Maps the raw type string to an icon type; "issue" maps to AFFAIRS, and any other or
            // missing value falls back to TASK.
            val type = when (parser.operation.directReturn("type", String::class) ?: "") {
                "epic" -> WorkItemType.EPIC
                "feature" -> WorkItemType.FEATURE
                "story" -> WorkItemType.STORY
                "bug" -> WorkItemType.BUG
                "issue" -> WorkItemType.AFFAIRS
                "task" -> WorkItemType.TASK
                else -> WorkItemType.TASK
            }

            val icon = SpannableString(type.getIconUnicode()).apply {
                val typeface = Typeface.createFromAsset(itemView.context.assets, "iconfont.ttf")
                // Both spans cover only index 0, so the icon font and the type colour apply to the
                // first character of the glyph string.
                setSpan(CompactTypefaceSpan(typeface), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                setSpan(ForegroundColorSpan(type.color.toColor()), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            builder.append(icon)

            builder.append(" ")

            // Plain values, used when the highlight data has no matching entry.
            val identifier = parser.operation.directReturn("identifier", String::class) ?: ""
            val name = parser.operation.directReturn("name", String::class) ?: ""
            // Hidden by default; only the highlight block below can make the content row visible.
            itemResult.content.gone()

            parser.invoke("highlight") {
                // The dotted name "whole_identifier.text" is read as one literal key, and
                // optString gives "" when it is absent, which selects the plain identifier branch.
                val highlightIdentifier = currentJson().optString("whole_identifier.text")
                if (highlightIdentifier.isNotEmpty()) {
                    // The lambda wraps each segment it receives in the muted colour, the same
                    // colour the plain identifier gets in the else branch.
                    builder.append(highlightIdentifier.highlightForSearch {
                        SpannableString(it).apply {
                            setSpan(
                                ForegroundColorSpan(colorRes(R.color.text_muted)),
                                0, length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    })
                } else {
                    val text = SpannableString(identifier)
                    text.setSpan(
                        ForegroundColorSpan(colorRes(R.color.text_muted)),
                        0, text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(text)
                }

                // Two spaces separate the identifier from the name.
                builder.append("  ")

                // A highlighted name takes precedence, and the plain name from the item is the
                // fallback.
                val highlightName = operation.directReturn("name", String::class)
                if (highlightName != null) {
                    builder.append(highlightName.highlightForSearch())
                } else {
                    builder.append(name)
                }

                // Any highlight key other than the two title keys means the match came from
                // another field, so the content row is shown. For example, keys {name,
                // description} leave [description], which makes the row visible.
                val exists = mutableListOf<String>()
                currentJson().keys().forEach {
                    exists.add(it)
                }

                exists.remove("whole_identifier.text")
                exists.remove("name")

                itemResult.content.apply {
                    if (exists.isNotEmpty()) {
                        visible()
                    } else {
                        gone()
                    }
                }
            }

            text = builder
        }

        // render content
        itemResult.content.apply {
            val builder = SpannableStringBuilder()
            parser.invoke("addition") {}
            parser.invoke("highlight") {
                // A description match is shown after the localized label and ": ".
                val description = operation.directReturn("description", String::class)
                if (description != null) {
                    builder.append(R.string.description.stringRes())
                    builder.append(": ")
                    builder.append(description.highlightForSearch())
                }

                // Property definitions are loaded from result.second on the first
                // "extend_properties" key only and are keyed by raw_key; later keys reuse the map.
                val propertiesMap = mutableMapOf<String, JSONObject>()
                currentJson().keys().forEach {
                    if (it.startsWith("extend_properties")) {
                        if (propertiesMap.isEmpty()) {
                            Parser(ParserData(JsonDsl(), result.second)).get("properties") {
                                val rawKey = operation.directReturn("raw_key", String::class) ?: ""
                                propertiesMap[rawKey] = currentJson()
                            }
                        }

                        // A newline goes before each property entry that follows earlier text.
                        if (builder.isNotEmpty()) {
                            builder.append("\n")
                        }

                        // The definition is found by the last dotted segment, so
                        // "extend_properties.abc" looks up "abc".
                        val key = it.split(".").lastOrNull() ?: return@forEach
                        val property = propertiesMap[key]
                        // If no definition matches, the value is appended without a "name: "
                        // label.
                        if (property != null) {
                            builder.append(
                                Parser(ParserData(JsonDsl(), property)).operation
                                    .directReturn("name", String::class) ?: ""
                            )
                            builder.append(": ")
                        }
                        compareTo(it) { value ->
                            builder.append((value as? String)?.highlightForSearch())
                        }
                    }
                }
            }
            text = builder
        }

        // render state
        itemResult.state.apply {
            // States from result.second, indexed by their "_id", so the item's state_id can be
            // resolved.
            val states = mutableMapOf<String, JSONObject>()
            Parser(ParserData(JsonDsl(), result.second)).get("states") {
                states[operation.directReturn("_id", String::class) ?: ""] = currentJson()
            }

            val base = states[parser.operation.directReturn("state_id", String::class) ?: ""]
            // A found state becomes a coloured pill; otherwise text and background are cleared,
            // because the recycled view may still show an earlier badge.
            if (base != null) {
                val stateParser = Parser(ParserData(JsonDsl(), base))
                text = stateParser.operation.directReturn("name", String::class) ?: ""
                val color = (stateParser.operation.directReturn("color", String::class) ?: "").toColor()
                setTextColor(colorRes(R.color.white))
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // A 100dp radius is larger than half the badge height, so the ends are fully
                    // rounded.
                    cornerRadius = 100.dp().toFloat()
                    setColor(color)
                }
                setPadding(10.dp(), 3.dp(), 10.dp(), 3.dp())
                textSize = 12f
            } else {
                text = ""
                background = null
            }
        }

        // render project
        val pilotId = parser.operation.directReturn("pilot_id", String::class) ?: ""
        // Cleared first, so a row whose pilot_id matches no pilot shows no project.
        itemResult.projectIcon.setImageDrawable(null)
        itemResult.projectName.text = ""
        Parser(ParserData(JsonDsl(), result.second)).compareTo("pilots") { pilots ->
            val array = (pilots as? JSONArray) ?: return@compareTo
            // Linear scan that stops at the first pilot whose "_id" equals the item's pilot_id.
            for (i in 0 until array.length()) {
                val pilot = array.getJSONObject(i)
                val pilotParser = Parser(ParserData(JsonDsl(), pilot))
                if (pilotId == (pilotParser.operation.directReturn("_id", String::class) ?: "")) {
                    val project = pilot.toProject()
                    itemResult.projectIcon.apply {
                        setImageResource(
                            when (project.templateType) {
                                TemplateType.SCRUM -> R.drawable.icon_scrum_fill
                                TemplateType.KANBAN -> R.drawable.icon_kanban_fill
                                TemplateType.WATERFALL -> R.drawable.icon_waterfall_fill
                                TemplateType.HYBRID -> R.drawable.icon_hybrid_fill
                            }
                        )
                        // mutate() keeps the tint off other users of the same drawable;
                        // Color.parseColor throws on a colour string it cannot parse.
                        drawable.mutate().setTint(Color.parseColor(project.color))
                    }

                    itemResult.projectName.text = project.name
                    break
                }
            }
        }

        // shared element
        val transitionName = parser.operation.directReturn("_id", String::class) ?: ""
        // The same id names the shared element, feeds the deep link and is paired with the root in
        // the navigator extras, so the detail screen can match the transition.
        itemResult.root.transitionName = transitionName

        itemResult.root.apply {
            setOnClickListener {
                (findFragment<Fragment>().findParentFragment(NavHostFragment::class.java) as? NavHostFragment)?.apply {
                    // The fade transitions are set on the current primary fragment before
                    // navigate() runs, so they apply to this exit and to the later return.
                    val primary = childFragmentManager.primaryNavigationFragment
                    primary?.apply {
                        // fade out through to next fragment.
                        exitTransition = MaterialFadeThrough()
                        // fade in through from previous fragment.
                        reenterTransition = MaterialFadeThrough()
                    }
                }

                // Navigates by deep link to the detail screen for this id, with no nav options,
                // and passes the row as the shared element.
                findNavController().navigate(
                    workItemDetailDeepLink(transitionName),
                    null,
                    FragmentNavigatorExtras(itemResult.root to transitionName)
                )
            }
        }
    }

    /**
     * Returns an empty array, so this item declares no nested content items.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf()
}
