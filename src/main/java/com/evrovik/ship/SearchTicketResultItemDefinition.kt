/*
 * Renders one ticket search hit as a list row. The title combines a tinted icon glyph with the
 * identifier and name, using search highlights where they exist. A content line holds the
 * highlighted description and extended properties, followed by a colored state pill and a tinted
 * pilot icon with its name. The pair's first object is the hit, read through the shared parser,
 * while the second holds the "properties", "states" and "pilots" lookup lists that the hit's keys
 * and ids are matched against. Tapping the row sets fade transitions on the current navigation
 * fragment and then opens the ticket detail deep link with a shared element.
 */
package com.evrovik.ship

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
import com.evrovik.base.network.currentJson
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.highlightForSearch
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.ship.databinding.ItemSearchShipResultBinding
import com.evrovik.base.router.ticketDetailDeepLink
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONArray
import org.json.JSONObject

internal class SearchTicketResultItemDefinition(val result: Pair<JSONObject, JSONObject>) : ItemDefinition {

    /**
     * Reads the hit object, result.first, and is used by bind, key and the click handler alike.
     */
    private val parser = Parser(ParserData(JsonDsl(), result.first))

    /**
     * Inflates without attaching to the parent, so attaching is left to the caller.
     */
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_search_ship_result, it, false)
    }

    override fun bind(itemView: View) {

        val binding = ItemSearchShipResultBinding.bind(itemView)

        binding.title.run titleRun@{
            val builder = SpannableStringBuilder()

            // The glyph is drawn with the bundled icon font and a fixed yellow, and both spans
            // cover only its first character.
            var icon = iconMap["project-support"]
            var unicode = icon?.unicode ?: ""
            val iconText = SpannableString(unicode)
            // The font is loaded from assets again on every bind call.
            val iconTypeface = Typeface.createFromAsset(itemView.context.assets, "iconfont.ttf")
            iconText.setSpan(CompactTypefaceSpan(iconTypeface), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val span = ForegroundColorSpan("#f6c659".toColor())
            iconText.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(iconText)
            builder.append(" ")


            // These top-level values are fallbacks for when the highlight data lacks a highlighted
            // identifier or name.
            val identifier = parser.operation.directReturn<String>("identifier") ?: ""
            val name = parser.operation.directReturn<String>("name") ?: ""

            parser("highlight") {

                // optString yields an empty string for a missing key, so empty here means no
                // highlighted identifier and the plain identifier is shown muted instead.
                val wholeIdentifier = currentJson().optString("whole_identifier.text")
                if (wholeIdentifier.isNotEmpty()) {
                    // The lambda gives a piece the muted color across its whole length.
                    builder.append(wholeIdentifier.highlightForSearch {
                        SpannableString(it).apply {
                            setSpan(
                                ForegroundColorSpan(colorRes(R.color.text_muted)),
                                0,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    })
                } else {
                    SpannableString(identifier).apply {
                        setSpan(
                            ForegroundColorSpan(colorRes(R.color.text_muted)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }.let {
                        builder.append(it)
                    }
                }

                // Two spaces separate the identifier from the name.
                builder.append("  ")

                // A highlighted name wins, and otherwise the top-level name is appended
                // unhighlighted.
                operation.directReturn<String>("name")?.run {
                    builder.append(highlightForSearch())
                } ?: builder.append(name)

                // Show the content line only when other fields besides identifier and name were highlighted
                val remainingExtend = arrayListOf<String>()
                // Copies the highlight keys so the ones already shown in the title can be removed.
                // For example, keys {"whole_identifier.text", "name", "description"} leave
                // "description", so the content line is shown, while {"name"} leaves nothing and
                // hides it.
                currentJson().keys().forEach {
                    remainingExtend.add(it)
                }
                remainingExtend.remove("whole_identifier.text")
                remainingExtend.remove("name")
                if (remainingExtend.isNotEmpty()) {
                    binding.content.visible()
                } else {
                    binding.content.gone()
                }
            }
            text = builder
        }


        binding.content.run {

            val builder = SpannableStringBuilder()

            parser("addition") {}

            parser("highlight") {
                // The description, when highlighted, comes first as "Description: text" using the
                // localized label.
                operation.directReturn<String>("description")?.let {
                    builder.append(stringRes(R.string.description))
                    builder.append(": ")
                    builder.append(it.highlightForSearch())
                }

                val extendPropertiesMap = mutableMapOf<String, JSONObject>()

                // Each highlighted key starting with "extend_properties" becomes one line of the
                // form "property name: highlighted value".
                currentJson().keys().forEach { property ->
                    if (property.startsWith("extend_properties")) {
                        // The lookup from raw_key to property definition is built from
                        // result.second only once, on the first matching key, and is then reused
                        // for the rest.
                        if (extendPropertiesMap.isEmpty()) {
                            Parser(ParserData(JsonDsl(), result.second)).get("properties") {
                                extendPropertiesMap.put(
                                    operation.directReturn<String>("raw_key") ?: "",
                                    currentJson()
                                )
                            }
                        }

                        // A newline is only added between entries, including after the
                        // description, so there is never a leading blank line.
                        if (builder.isNotEmpty()) {
                            builder.append("\n")
                        }

                        // The last dot-separated segment is used as the raw key; for example,
                        // "extend_properties.color" gives "color".
                        val key = property.split(".").lastOrNull() ?: return@forEach
                        // The label is written only when a property definition with that raw key
                        // exists, and otherwise the value appears without a label.
                        extendPropertiesMap[key]?.let {
                            val name = Parser(
                                ParserData(
                                    JsonDsl(),
                                    it
                                )
                            ).operation.directReturn<String>("name") ?: ""
                            builder.append(name)
                            builder.append(": ")
                        }

                        // Only string values are highlighted and appended.
                        compareTo(property) {
                            builder.append((it as? String)?.let {
                                it.highlightForSearch()
                            })
                        }

                    }
                }

            }

            text = builder
        }

        // Maps each state's _id to its definition so the hit's state_id can be looked up directly.
        val stateMap = mutableMapOf<String, JSONObject>()

        Parser(ParserData(JsonDsl(), result.second)).get("states") {
            stateMap.put(operation.directReturn<String>("_id") ?: "", currentJson())
        }

        binding.state.run {
            val state_id = parser.operation.directReturn<String>("state_id") ?: ""
            // Text and background are cleared first, so an unknown state_id leaves an empty pill
            // instead of values from an earlier bind.
            text = ""
            background = null
            stateMap[state_id]?.let { json ->
                Parser(ParserData(JsonDsl(), json)).run {

                    text = operation.directReturn<String>("name") ?: ""

                    val color = operation.directReturn<String>("color") ?: ""
                    val parseColor = color.toColor()

                    setTextColor(colorRes(R.color.white))

                    val drawable = GradientDrawable()
                    drawable.shape = GradientDrawable.RECTANGLE
                    // A 100dp corner radius is far larger than the text height, which rounds the
                    // ends fully into a pill.
                    drawable.cornerRadius = 100.dp().toFloat()
                    drawable.setColor(parseColor)
                    background = drawable

                    setPadding(10.dp(), 3.dp(), 10.dp(), 3.dp())

                    textSize = 12F


                }
            }
        }

        // The icon and name are cleared first, so they stay empty when no pilot in the list
        // matches.
        val pilot_id = parser.operation.directReturn<String>("pilot_id") ?: ""
        binding.projectIcon.setImageDrawable(null)
        binding.projectName.text = ""

        Parser(ParserData(JsonDsl(), result.second)).compareTo("pilots") {
            (it as? JSONArray)?.let {
                for (i in 0 until it.length()) {
                    val center = it.getJSONObject(i)
                    center!!.let {
                        Parser(ParserData(JsonDsl(), it)).run {
                            val _id = operation.directReturn<String>("_id") ?: ""
                            if (pilot_id == _id) {
                                // A pilot without a color falls back to a fixed blue so that the
                                // tint still parses.
                                val color = operation.directReturn<String>("color") ?: "#6698FF"
                                val name = operation.directReturn<String>("name") ?: ""
                                binding.projectIcon.setImageResource(R.drawable.icon_ship_fill)
                                // mutate keeps the tint from changing other drawables loaded from
                                // the same resource.
                                binding.projectIcon.drawable.mutate().setTint(Color.parseColor(color))
                                binding.projectName.text = name
                                // Stops at the first pilot whose _id matches.
                                return@compareTo
                            }
                        }
                    }
                }
                return@compareTo
            }
        }

        // The ticket id serves as both the transition name and the deep link argument, which pairs
        // the row with the detail screen's shared element.
        val ticketId = parser.operation.directReturn<String>("_id") ?: ""

        binding.root.transitionName = ticketId
        binding.root.setOnClickListener {

            // Fade transitions are set on the navigation host's current fragment before
            // navigating, so they apply to leaving and returning from the detail screen.
            val fragment = binding.root.findFragment<Fragment>()
                .findParentFragment(NavHostFragment::class.java) as? NavHostFragment
            (fragment)?.childFragmentManager?.primaryNavigationFragment?.let {
                it.exitTransition = MaterialFadeThrough()
                it.reenterTransition = MaterialFadeThrough()
            }

            binding.root.findNavController().navigate(
                ticketDetailDeepLink(
                    ticketId
                ),
                null,
                FragmentNavigatorExtras(binding.root to ticketId)
            )
        }
    }

    /**
     * Uses the same ticket _id as the click handler to identify this item.
     */
    override fun key(): Any {
        return parser.operation.directReturn<String>("_id") ?: ""
    }

    /**
     * Returns no content items.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf()
    }
}
