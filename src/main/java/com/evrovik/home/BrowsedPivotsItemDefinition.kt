/*
 * Renders one browsed item from a JSON object: lazily parsed fields fill a title made of an icon
 * glyph and a coloured name, a hidden project label, and a Flow of chips created in code. A click
 * maps the item's "type" to a deep link and navigates with the row as a shared element, named
 * after the item's "_id". bind removes the chips that an earlier bind left in a reused row, found
 * by their fixed ids, and rebuilds them; recycle detaches every view the Flow references. key()
 * returns the class itself, so all instances share one key.
 */
package com.evrovik.home

import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.R
import com.evrovik.agile.R as AgileR
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.getIconMap
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.toColor
import com.evrovik.ship.detail.idea.IdeaDetailFragment
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.wiki.page.PageDetailFragment
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

open class BrowsedPivotsItemDefinition(private val jsonObject: JSONObject) : ItemDefinition {

    /**
     * Built once on first use and shared by the lazy fields below; bind makes its own separate
     * Parser on each call.
     */
    private val parser by lazy { Parser(ParserData(JsonDsl(), jsonObject)) }

    private val icon by lazy {
        parser.operation.directReturn("icon", String::class) ?: ""
    }

    private val color by lazy {
        // Used when the JSON has no usable "color", so the icon glyph always gets a colour.
        parser.operation.directReturn("color", String::class) ?: "#56ABFB"
    }

    private val identifier by lazy {
        parser.operation.directReturn("identifier", String::class) ?: ""
    }

    private val name by lazy {
        parser.operation.directReturn("name", String::class) ?: ""
    }
    private val pilotName by lazy {
        // Shown both as the hidden project text and as the label of the state chip.
        parser.operation.directReturn("pilot_key.name", String::class) ?: ""
    }

    override fun recycle(itemView: View) {
        super.recycle(itemView)
        itemView.findViewById<Flow>(AgileR.id.flow)?.let { flow ->
            val parent = flow.parent as ViewGroup
            flow.referencedIds.forEach { id ->
                for (index in 0 until parent.childCount) {
                    val view = parent.getChildAt(index)
                    if (view.id == id) {
                        parent.removeViewAt(index)
                        flow.removeView(view)
                        // Removing a child shifts the later indices, so the scan stops at the
                        // first match.
                        break
                    }
                }
            }
        }
    }

    private fun onClick(view: View, type: String, foreignId: String) {
        val navController = view.findNavController()

        // Puts fade-through exit and reenter transitions on the current primary fragment of the
        // enclosing NavHostFragment, so that screen fades while the shared element moves.
        view.findFragment<Fragment>()?.findParentFragment(NavHostFragment::class.java)?.let {
            (it as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment?.apply {
                exitTransition = MaterialFadeThrough()
                reenterTransition = MaterialFadeThrough()
            }
        }

        // Any type not listed gives null, and then the click does nothing. A page link passes an
        // empty first argument.
        val deepLink = when (type) {
            "ticket" -> TicketDetailFragment.deepLink(foreignId)
            "work_item" -> workItemDetailDeepLink(foreignId)
            "idea" -> IdeaDetailFragment.deepLink(foreignId)
            "page" -> PageDetailFragment.deepLink("", foreignId)
            else -> null
        }

        deepLink?.let {
            // Uses the tapped row as the shared element under its own transitionName, which bind
            // set to the item's "_id".
            navController.navigate(
                it,
                null,
                FragmentNavigatorExtras(
                    view to view.transitionName,
                ))
        }
    }

    override fun bind(itemView: View) {
        val parser = Parser(ParserData(JsonDsl(), jsonObject))

        val id = parser.operation.directReturn("_id", String::class) ?: ""
        // The same "_id" also becomes the foreignId of the deep link. For example, "_id" "a1"
        // gives the transition name "a1" and opens the link for "a1".
        itemView.transitionName = id

        // The type is read when the click happens, from the parser of this bind call.
        itemView.setOnClickListener { onClick(
            view = it,
            type = parser.operation.directReturn("type", String::class) ?: "",
            foreignId = id)
        }

        itemView.findViewById<TextView>(R.id.title)?.let { textView ->
            val ssb = SpannableStringBuilder()
            ssb.append(itemView.context.iconSpan(
                getIconMap()[icon]?.unicode ?: "",
                color.toColor()
            ))
            ssb.append(spaceTextSpan())

            val titleSpan = name.spannableString()
            // Colours the whole name. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading to
            // text added at its edges.
            titleSpan.setSpan(
                ForegroundColorSpan(colorRes(R.color.text_base)),
                0,
                titleSpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.append(titleSpan)

            textView.text = ssb
        }

        itemView.findViewById<TextView>(R.id.project)?.let { textView ->
            textView.invisible()
            textView.text = pilotName
        }

        itemView.findViewById<Flow>(R.id.flow)?.let { flow ->
            val parent = flow.parent as ViewGroup
            val views = ArrayList<View>()
            // workItem
            val context = parent.context
            val typeId = TextView(context)
            // Elvis binds tighter than !=, so a missing type becomes "" and still shows the
            // identifier; only "page" items skip it.
            if (parser.operation.directReturn("type", String::class) ?: "" != "page"){
                // -2 is WRAP_CONTENT for both width and height.
                typeId.layoutParams = ConstraintLayout.LayoutParams(
                    -2, -2)
                // Fixed ids let the next bind on a reused row find these views and remove them.
                typeId.id = AgileR.id.work_item_list_identifier
                typeId.text = identifier
                typeId.textSize = 12f
                typeId.setTextColor(colorRes(AgileR.color.text_muted_2))
                views.add(typeId)
            }

            // state
            val state = TextView(context)
            state.layoutParams = ConstraintLayout.LayoutParams(
                -2, -2)
            state.id = AgileR.id.work_item_list_state
            state.text = pilotName
            state.textSize = 11f
            state.setPadding(10.dp(), 2.dp(), 10.dp(), 2.dp())
            // Long labels are limited to 10 ems on one line and cut off with an ellipsis at the
            // end.
            state.maxEms = 10
            state.isSingleLine = true
            state.ellipsize = TextUtils.TruncateAt.END
            state.setTextColor(colorRes(R.color.text_muted_2))
            state.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 12.dp().toFloat()
                setColor(colorRes(R.color.base_7))
            }
            views.add(state)

            // flow
            flow.referencedIds = intArrayOf()
            parent.findViewById<TextView>(AgileR.id.work_item_list_identifier)?.also { parent.removeView(it) }
            parent.findViewById<TextView>(AgileR.id.work_item_list_state)?.also { parent.removeView(it) }
            views.forEach {
                parent.addView(it)
                flow.referencedIds = flow.referencedIds + it.id
            }
        }
    }

    override fun content(): Array<ContentItem<*>> {
        // Returns the five lazily parsed display fields; "_id" and "type" are not among them.
        return arrayOf(ContentItem(icon), ContentItem(color), ContentItem(identifier), ContentItem(name), ContentItem(pilotName))
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            // The row is inflated with attachToRoot false, so it is not added to the parent here.
            LayoutInflater.from(it.context).inflate(R.layout.item_belonging, it, false)
        }
    }

    override fun key(): Any = BrowsedPivotsItemDefinition::class
}
