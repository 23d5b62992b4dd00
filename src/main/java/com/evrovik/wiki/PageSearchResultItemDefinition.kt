/*
 * Shows one wiki page search hit as a list row and opens that page's detail screen when the row is
 * tapped. The first object of the pair describes the hit: its id, name, pilot_id and a "highlight"
 * block. The second object holds a "pilots" array that is scanned to find the space the hit
 * belongs to. key() gives the row its identity from the page id, and bind() fills the row and sets
 * the click handler.
 */
package com.evrovik.wiki

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.highlightForSearch
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.wiki.databinding.ItemSearchPageResultBinding
import com.evrovik.wiki.model.data.toSpace
import com.evrovik.wiki.page.PageDetailFragment
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import androidx.core.content.ContextCompat
import org.json.JSONArray
import org.json.JSONObject

class PageSearchResultItemDefinition(private val result: Pair<JSONObject, JSONObject>) :
    ItemDefinition {
    /**
     * One parser over the hit object, shared by key() and bind().
     */
    private val parser = Parser(ParserData(JsonDsl(), result.first))

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_search_page_result, it, false)
    }

    override fun key(): Any {
        // A hit with no _id gets the empty string as its key.
        return parser.operation.directReturn("_id", String::class) ?: ""
    }

    override fun content(): Array<ContentItem<*>> {
        // The row has no nested content items; bind() draws everything.
        return emptyArray()
    }

    override fun bind(itemView: View) {
        val binding = ItemSearchPageResultBinding.bind(itemView)

        // The plain name is read first as a fallback. Inside the highlight block, a highlighted
        // name is appended if present; otherwise the plain name is appended, or "" when it is
        // missing.
        binding.name.text = SpannableStringBuilder().also { text ->
            parser.operation
                .directReturn("name", String::class)
                .let {
                    (it ?: "").let { pageName ->
                        parser.invoke("highlight") {
                            text.append(
                                operation.directReturn("name", String::class)?.highlightForSearch()
                                    ?: pageName
                            )
                        }
                    }
                }
        }

        binding.content.apply {
            // Hidden first, so the snippet shows only when the highlight block supplies a content
            // string.
            gone()
            text = SpannableStringBuilder().also { text ->
                parser.invoke("highlight") {
                    operation.directReturn("content", String::class)?.let {
                        binding.content.visible()
                        text.append(it.highlightForSearch())
                    } ?: binding.content.gone()
                }
            }
        }

        val pilotId = parser.operation.directReturn("pilot_id", String::class) ?: ""

        // Look up the space the page belongs to and show its icon and name
        binding.spaceIcon.setImageDrawable(null)
        // Reset so a recycled row never keeps the previous hit's space.
        binding.spaceName.text = ""
        Parser(ParserData(JsonDsl(), this.result.second)).compareTo("pilots") {
            // If no pilot matches pilot_id, the icon and space name stay empty.
            if (it is JSONArray) {
                // Linear scan over the pilots array; the first pilot whose _id equals pilot_id
                // wins, and the break stops the scan.
                for (i in 0 until it.length()) {
                    val item = it.getJSONObject(i)
                    val id = Parser(ParserData(JsonDsl(), item)).operation
                        .directReturn("_id", String::class) ?: ""
                    if (id == pilotId) {
                        val space  = item.toSpace()

                        // mutate() gives this row its own drawable state, so the tint does not
                        // spread to other uses of the shared icon.
                        binding.spaceIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context, R.drawable.icon_library
                            )?.mutate()?.apply {
                                setTint(space.color.toColor())
                            }
                        )

                        binding.spaceName.text = space.name

                        break
                    }
                }
            }
        }

        // Reads pilot_id again, so this equals pilotId; it becomes the space id in the deep link.
        val spaceId = parser.operation.directReturn("pilot_id", String::class) ?: ""
        val pageId = parser.operation.directReturn("_id", String::class) ?: ""
        // The same pageId names both the view's transition and the shared element in the
        // navigation extras, so the shared-element transition can pair this row with the detail
        // screen.
        binding.root.transitionName = pageId
        binding.root.setOnClickListener {
            // The exit animation is set on the current destination before navigate() runs.
            binding.root.findCurrentDestinationSetExitAnimation()
            binding.root.findNavController()
                .navigate(
                    PageDetailFragment.deepLink(spaceId, pageId),
                    null,
                    FragmentNavigatorExtras(binding.root to pageId)
                )
        }
    }
}
