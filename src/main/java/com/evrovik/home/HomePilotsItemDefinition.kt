/*
 * Renders a horizontally scrolling row of recently browsed items, one inflated card per JSON
 * object, and opens the matching screen by deep link when a card is tapped. content() and key()
 * describe the row to the recycler-view framework, viewCreator() inflates the scroll container,
 * and bind() fills it with cards. The scroll offset enters through initScrollPosition, which is
 * restored after layout, and leaves through saveScrollPosition, which is called just before
 * navigating, so a later rebind can put the row back where it was.
 */
package com.evrovik.home

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.R
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.project.ProjectFragment
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.databinding.LayoutItemBrowsedPilotBinding
import com.evrovik.discuss.TopicFragment
import com.evrovik.ship.product.ProductFragment
import com.evrovik.wiki.SpaceFragment
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

internal class HomePilotsItemDefinition(
    private val pilotsJsonArray: List<JSONObject>,
    private val initScrollPosition: Int,
    private val saveScrollPosition: (Int) -> Unit,
) : ItemDefinition {

    /**
     * Turns the objects into one comma-joined string plus the scroll offset, which gives values
     * that compare by content, since JSONObject does not override equals.
     */
    override fun content(): Array<ContentItem<*>> {

        return arrayOf(
            ContentItem(
                pilotsJsonArray.joinToString(",") { it.toString() }
            ),
            ContentItem(initScrollPosition)
        )
    }

    override fun viewCreator(): (ViewGroup) -> View {

        return {
            LayoutInflater.from(it.context)
                .inflate(R.layout.layout_browsed_pilot, it, false)
        }
    }

    /**
     * The class object is the key, so every instance of this definition shares one key.
     */
    override fun key(): Any = HomePilotsItemDefinition::class

    override fun bind(itemView: View) {

        // The root inflated by viewCreator must be a HorizontalScrollView; any other root throws
        // ClassCastException here.
        itemView as HorizontalScrollView

        // Clearing first stops a rebind of a recycled view from appending duplicate cards. If
        // linear_layout is missing, no cards are built, but the scroll is still restored below.
        itemView.findViewById<LinearLayout>(R.id.linear_layout)?.let { parent ->

            parent.removeAllViews()
            pilotsJsonArray.forEach { jsonObject ->

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_browsed_pilot, parent, false)

                val itemBinding = LayoutItemBrowsedPilotBinding.bind(view)

                // Each object gets its own parser, which the click listener later reuses to read
                // identifier lazily.
                val parser = Parser(ParserData(JsonDsl(), jsonObject))

                itemBinding.title.text = parser.operation.directReturn("name", String::class) ?: ""

                val type = parser.operation.directReturn("type", String::class) ?: ""

                val id = parser.operation.directReturn("_id", String::class) ?: ""

                // Fallback tint for objects without color; name, type and _id fall back to empty
                // strings.
                val color = parser.operation.directReturn("color", String::class) ?: "#6698FF"

                // The id doubles as the shared-element transition name. Objects with no _id all
                // share the empty name.
                itemBinding.root.transitionName = id

                // An unrecognised type gets neither an icon nor a subtitle, and its click does
                // nothing because onClick maps it to no URI.
                when (type) {

                    "topic" -> {

                        itemBinding.imageView.setImageDrawable(
                            ContextCompat.getDrawable(itemView.context, R.drawable.icon_topic)?.mutate()?.apply {
                                setTint(color.toColor())
                            }
                        )

                        itemBinding.project.text = stringRes(R.string.recent_topic)
                    }
                    "product" -> {

                        itemBinding.imageView.setImageDrawable(
                            ContextCompat.getDrawable(itemView.context, R.drawable.icon_bottom_bar_ship_fill)?.mutate()?.apply {
                                setTint(color.toColor())
                            }
                        )

                        itemBinding.project.text = stringRes(R.string.recent_ship)
                    }
                    "project" -> {

                        itemBinding.project.text = stringRes(R.string.recent_agile)

                        // A missing or unmatched template_type gives null, which the when below
                        // draws with the scrum icon.
                        val templateType = TemplateType.entries.firstOrNull {
                            it.value == (parser.operation.directReturn("template_type", String::class) ?: "")
                        }

                        val iconId: Int = when (templateType) {

                            null, TemplateType.SCRUM -> com.evrovik.agile.R.drawable.icon_scrum_fill
                            TemplateType.WATERFALL -> com.evrovik.agile.R.drawable.icon_waterfall_fill
                            TemplateType.KANBAN -> com.evrovik.agile.R.drawable.icon_kanban_fill
                            TemplateType.HYBRID -> com.evrovik.agile.R.drawable.icon_hybrid_fill
                        }

                        itemBinding.imageView.setImageDrawable(
                            ContextCompat.getDrawable(itemView.context, iconId)?.mutate()?.apply {
                                setTint(color.toColor())
                            }
                        )
                    }
                    "space" -> {

                        itemBinding.imageView.setImageDrawable(
                            ContextCompat.getDrawable(itemView.context, R.drawable.icon_wiki_space)?.mutate()?.apply {
                                setTint(color.toColor())
                            }
                        )

                        itemBinding.project.text = stringRes(R.string.recent_wiki)
                    }
                }

                itemBinding.root.setOnClickListener {

                    // Records the current horizontal offset before navigating away, so the next
                    // bind can restore it through initScrollPosition.
                    saveScrollPosition(itemView.scrollX)

                    onClick(
                        type,
                        itemBinding.root,
                        id,
                        parser.operation.directReturn("identifier", String::class) ?: ""
                    )
                }

                parent.addView(view)
            }
        }

        // Posted so the scroll runs after the new cards are laid out; scrolling at once would be
        // clamped against the old content width.
        itemView.post { itemView.scrollTo(initScrollPosition, 0) }
    }

    /**
     * Gives the nav host's current primary fragment fade-through exit and reenter transitions,
     * then navigates by a type-specific deep link with the tapped card as the shared element.
     */
    private fun onClick(type: String, itemView: View, id: String, identifier: String) {

        (itemView.findFragment<Fragment>().findParentFragment(NavHostFragment::class.java) as? NavHostFragment)?.let {

            it.childFragmentManager.primaryNavigationFragment?.let { fragment ->

                fragment.exitTransition = MaterialFadeThrough()
                fragment.reenterTransition = MaterialFadeThrough()
            }
        }

        // The destinations take different arguments: product uses identifier and id, topic uses
        // identifier, project uses id, and space uses only id without the transition name.
        val deepUri: Uri? = when (type) {

            "product" -> ProductFragment.deepLink(identifier, id, itemView.transitionName)
            "project" -> ProjectFragment.deepLink(id, itemView.transitionName)
            "space" -> SpaceFragment.deepLink(id)
            "topic" -> TopicFragment.deepLink(identifier, itemView.transitionName)
            else -> null
        }

        // A null URI skips navigation, although the transitions set above have already been
        // applied.
        deepUri?.let {

            itemView.findNavController().navigate(
                it,
                null,
                FragmentNavigatorExtras(itemView to itemView.transitionName)
            )
        }
    }
}
