/*
 * Renders one idea search hit as a list row. The pair's first object is the hit (fields such as
 * "_id", "identifier", "name", "state_id", "pilot_id" and a "highlight" object). The second object
 * holds lookup lists ("properties", "states", "pilots"). bind builds the title and content text
 * from the hit and its highlights, and resolves the state chip and the pilot badge by matching ids
 * against the lookup lists. Clicking the row opens the idea detail through a deep link, with the
 * row as a shared element.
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
import com.evrovik.base.router.ideaDetailDeepLink
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONArray
import org.json.JSONObject

/**
 * bind reads the second object of the pair through new parsers each time, so the lookup maps below
 * are rebuilt on every bind.
 */
class SearchIdeaResultItemDefinition(private val result: Pair<JSONObject, JSONObject>) : ItemDefinition {

    /**
     * This parser reads the hit's top-level fields; both key and bind use it.
     */
    private val parser = Parser(ParserData(JsonDsl(), result.first))

    override fun key(): Any {
        // Falls back to an empty string when directReturn gives null for "_id".
        return parser.operation.directReturn("_id", String::class) ?: ""
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            // attachToRoot is false because the list adds the row view itself.
            LayoutInflater.from(it.context).inflate(R.layout.item_search_ship_result, it, false)
        }
    }

    override fun bind(itemView: View) {
        val binding = ItemSearchShipResultBinding.bind(itemView)

        val title = binding.title
        val spannableBuilder = SpannableStringBuilder()
        // If the icon is not in iconMap, unicode becomes an empty string.
        val icon = iconMap["bulb-square-fill"]

        val unicode = icon?.unicode ?: ""
        val iconText = SpannableString(unicode).apply {
            // The typeface is loaded from assets on every bind, and both spans cover only the
            // first character of the glyph text.
            val typeface = Typeface.createFromAsset(itemView.context.assets, "iconfont.ttf")
            setSpan(CompactTypefaceSpan(typeface), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            setSpan(
                ForegroundColorSpan(colorRes(R.color.blue_500)),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableBuilder.apply {
            append(iconText)
            append(" ")
        }

        // These plain values are fallbacks for when the highlight object lacks the identifier or
        // name.
        val identifier = parser.operation.directReturn("identifier", String::class) ?: ""
        val nameText = parser.operation.directReturn("name", String::class) ?: ""
        parser("highlight") {
            // The key is the literal "whole_identifier.text", dot included. optString returns ""
            // when the key is absent, so an empty result means the identifier has no highlight.
            val wholeIdentifier = currentJson().optString("whole_identifier.text")
            if(wholeIdentifier.isNotEmpty()){
                // The lambda wraps each piece in the muted colour, the same styling the plain
                // identifier gets in the else branch.
                spannableBuilder.append(highlightForSearch(wholeIdentifier) {
                    SpannableString(it).apply {
                        setSpan(
                            ForegroundColorSpan(colorRes(R.color.text_muted)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                })
            }else{
                spannableBuilder.append(
                    SpannableString(identifier).apply {
                        setSpan(
                            ForegroundColorSpan(colorRes(R.color.text_muted)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            }

            // Two spaces separate the identifier from the name.
            spannableBuilder.append("  ")

            // Inside this block, operation reads the highlight object, not the hit. A null result
            // means the name was not highlighted.
            val nameHighlight = operation.directReturn("name", String::class)
            if (nameHighlight == null) {
                spannableBuilder.append(nameText)
            } else {
                spannableBuilder.append(highlightForSearch(nameHighlight))
            }

            // Show the content line only when other fields than identifier and name were highlighted
            val keys = mutableListOf<String>()
            // Keys are copied into a list so the title fields can be removed. For example,
            // highlight keys {"name", "description"} leave ["description"], so content is shown.
            // Keys {"name", "whole_identifier.text"} leave nothing, so content is hidden.
            currentJson().keys().forEach {
                keys.add(it)
            }
            keys.remove("whole_identifier.text")
            keys.remove("name")
            if(keys.isNotEmpty()){
                binding.content.visible()
            }else{
                binding.content.gone()
            }
        }
        title.text = spannableBuilder

        val content = binding.content
        val contentBuilder = SpannableStringBuilder()
        parser("addition") {  }
        parser("highlight") {
            // A highlighted description comes first, with the localized label in front.
            val description = operation.directReturn("description", String::class)
            if (description != null) {
                contentBuilder.append(stringRes(R.string.description))
                contentBuilder.append(": ")
                contentBuilder.append(highlightForSearch(description))
            }

            val properties = mutableMapOf<String, JSONObject>()

            currentJson().keys().forEach { key: String ->
                if (key.startsWith("extend_properties")) {
                    // The property map is filled only on the first "extend_properties" key of this
                    // bind. It is keyed by "raw_key", and a property without one is stored under
                    // "".
                    if(properties.isEmpty()){
                        Parser(ParserData(JsonDsl(), result.second)).get("properties") {
                            properties[operation.directReturn("raw_key", String::class) ?: ""] = currentJson()
                        }
                    }
                    // A newline is added only between entries, never before the first one.
                    if(contentBuilder.isNotEmpty()){
                        contentBuilder.append("\n")
                    }
                    // The property id is the text after the last dot. For example,
                    // "extend_properties.abc" gives "abc".
                    val propertyId = key.split(".").lastOrNull() ?: return@forEach
                    val property = properties[propertyId]
                    // If the id is unknown, the value is still appended, just without a name
                    // label.
                    if(property != null){
                        val propertyName = Parser(ParserData(JsonDsl(), property))
                            .operation.directReturn("name", String::class) ?: ""
                        contentBuilder.append(propertyName)
                        contentBuilder.append(": ")
                    }

                    // Only String values are appended; values of any other type are skipped.
                    compareTo(key){ value ->
                        if (value is String) {
                            contentBuilder.append(highlightForSearch(value))
                        }
                    }
                }
            }
        }
        content.text = contentBuilder

        // States are keyed by "_id". The hit's "state_id" picks one, and an unknown id clears the
        // state view.
        val stateRef = mutableMapOf<String, JSONObject>()
        Parser(ParserData(JsonDsl(), result.second)).get("states") {
            stateRef[operation.directReturn("_id", String::class) ?: ""] = currentJson()
        }
        val state = binding.state
        // A missing "state_id" becomes "", which matches only a state stored under "" (one with no
        // "_id").
        val stateId = parser.operation.directReturn("state_id", String::class) ?: ""
        val stateJson = stateRef[stateId]
        if (stateJson != null) {
            Parser(ParserData(JsonDsl(), stateJson)).apply {
                state.text = operation.directReturn("name", String::class) ?: ""
                // toColor turns the state's colour string into the chip background.
                val color = toColor(operation.directReturn("color", String::class) ?: "")
                state.setTextColor(colorRes(R.color.white))
                state.background = GradientDrawable().also {
                    it.shape = GradientDrawable.RECTANGLE
                    // A corner radius of 100dp is larger than half the chip's height, which gives
                    // the chip a pill shape.
                    it.cornerRadius = 100.dp().toFloat()
                    it.setColor(color)
                }
                state.setPadding(10.dp(), 3.dp(), 10.dp(), 3.dp())
                state.textSize = 12F
            }
        } else {
            // Recycled rows must be cleared, or they would show the previous item's chip.
            state.text = ""
            state.background = null
        }

        val pilotId = parser.operation.directReturn("pilot_id", String::class) ?: ""
        // These are reset before the lookup so a recycled row with no matching pilot shows no
        // badge.
        binding.projectIcon.setImageDrawable(null)
        binding.projectName.text = ""
        Parser(ParserData(JsonDsl(), result.second)).compareTo("pilots") { value ->
            val array = value as? JSONArray
            if(array != null){
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    val parser = Parser(ParserData(JsonDsl(), item))
                    // Matching is by "_id". A missing "pilot_id" ("") matches a pilot whose "_id"
                    // is also missing.
                    if(pilotId == (parser.operation.directReturn("_id", String::class) ?: "")){
                        // The colour falls back to #6698FF. Color.parseColor throws
                        // IllegalArgumentException on a malformed string.
                        val color = parser.operation.directReturn("color", String::class) ?: "#6698FF"
                        val name = parser.operation.directReturn("name", String::class) ?: ""

                        binding.projectIcon.setImageResource(R.drawable.icon_ship_fill)
                        // mutate keeps the tint from changing the drawable state shared with other
                        // views that use the same resource.
                        binding.projectIcon.drawable.mutate().setTint(Color.parseColor(color))
                        binding.projectName.text = name
                        // Only the first matching pilot is used.
                        break
                    }
                }
            }
        }

        val id = parser.operation.directReturn("_id", String::class) ?: ""
        // The transitionName equals the id passed to FragmentNavigatorExtras below, so the detail
        // screen can match the shared element.
        binding.root.transitionName = id
        binding.root.setOnClickListener {
            (binding.root.findFragment<Fragment>().findParentFragment(NavHostFragment::class.java) as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment?.let {
                it.exitTransition = MaterialFadeThrough()
                it.reenterTransition = MaterialFadeThrough()
            }
            binding.root.findNavController().navigate(
                ideaDetailDeepLink(id),
                null,
                FragmentNavigatorExtras(binding.root to id)
            )
        }
    }

    override fun content(): Array<ContentItem<*>> {
        // The row exposes no content items.
        return arrayOf()
    }
}
