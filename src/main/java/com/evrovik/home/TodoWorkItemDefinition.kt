/*
 * Binds one work entry, held as a JSONObject, into a reusable list row. Fields are read through a
 * Parser with fallback values. The row shows an icon plus name title, a project line, and a Flow
 * row with an identifier label and a state chip, both built in code. Clicking reads the entry's
 * type and navigates by deep link to the matching detail screen, with a shared element transition
 * named after the entry's _id. The views added under the Flow's parent are removed before
 * re-adding in bind and again in recycle, so a reused row never carries views from a previous
 * entry.
 */
package com.evrovik.home

import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.R
import com.evrovik.base.model.data.StateType
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.withAlpha
import com.evrovik.ship.detail.idea.IdeaDetailFragment
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

class TodoWorkItemDefinition(private val todoWorkJson: JSONObject) : ItemDefinition {
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_belonging, it, false)
    }

    override fun bind(itemView: View) {
        val parser = Parser(ParserData(JsonDsl(), todoWorkJson))
        // Missing string fields fall back to empty strings. Missing colours fall back to fixed hex
        // values, so toColor always gets a string here.
        val id = parser.operation.directReturn("_id", String::class) ?: ""
        val itemType = parser.operation.directReturn("icon", String::class) ?: ""
        val color = parser.operation.directReturn("color", String::class)
            ?: "#56ABFB"
        val identifier = parser.operation.directReturn("identifier", String::class) ?: ""
        val name = parser.operation.directReturn("name", String::class) ?: ""
        // Any numeric JSON value converts to Int. It is -1 when absent.
        val stateType = parser.operation.directReturn("state_type", Int::class) ?: -1
        @ColorInt val stateColor: Int =
            (parser.operation.directReturn("value_status.color", String::class) ?: "#2DBCFF").toColor()
        val stateName = parser.operation.directReturn("value_status.name", String::class) ?: ""

        // The _id becomes the transition name that onClick passes as the shared element name.
        // Entries without an _id all share the empty name.
        itemView.transitionName = id
        itemView.setOnClickListener {
            // type is read at click time from the same parser instead of during bind, so only a
            // click depends on it.
            val model = parser.operation.directReturn("type", String::class) ?: ""
            onClick(itemView, model, id)
        }
        itemView.findViewById<TextView>(R.id.title)?.let {
            it.text = SpannableStringBuilder().apply {
                // An icon key not found in iconMap yields an empty glyph, which is still tinted
                // with the entry's color.
                append(iconSpan(itemView.context, iconMap[itemType]?.unicode ?: "", color.toColor()))
                append(spaceTextSpan())
                val nameSpan = spannableString(name).apply {
                    setSpan(
                        ForegroundColorSpan(colorRes(R.color.text_base)),
                        0,
                        length,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                append(nameSpan)
            }
        }
        itemView.findViewById<TextView>(R.id.project)?.let {
            it.text = parser.operation.directReturn("value_pilot.name", String::class)
                ?: ""
        }
        // Replace the identifier and state views referenced by the flow
        itemView.findViewById<Flow>(R.id.flow)?.let { flow ->
            val root = flow.parent as ViewGroup
            // The identifier and state views are recreated on every bind instead of being reused,
            // which is why the old ones must be removed below.
            val needAddViews = mutableListOf<View>()
            val identifierView = TextView(root.context).apply {
                this.id = R.id.work_item_list_identifier
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                text = identifier
                textSize = 12F
                setTextColor(colorRes(R.color.text_muted_2))
            }
            needAddViews.add(identifierView)

            val stateView = TextView(root.context).apply {
                // Completed and closed states are drawn dimmed: the chip background at 0.6 alpha
                // and the text at 0.8.
                val isCompleted =
                    stateType == StateType.COMPLETED.key || stateType == StateType.CLOSE.key
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dp(12).toFloat()
                    setColor(if (isCompleted) withAlpha(stateColor, 0.6f) else stateColor)
                }
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                setPadding(dp(10), dp(2), dp(10), dp(2))
                this.id = R.id.work_item_list_state
                text = stateName
                maxEms = 7
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                textSize = 11F
                // This local shadows the JSON state colour, so from here stateColor means white
                // and is used only for the chip text.
                val stateColor = colorRes(R.color.white)
                setTextColor(if (isCompleted) withAlpha(stateColor, 0.8f) else stateColor)
            }
            needAddViews.add(stateView)
            // References are cleared and any earlier views with these IDs are removed before
            // adding. Without this, a rebound row would hold two identifier or state views with
            // the same ID.
            flow.referencedIds = intArrayOf()
            root.findViewById<TextView?>(R.id.work_item_list_identifier)?.let {
                root.removeView(it)
            }
            root.findViewById<TextView?>(R.id.work_item_list_state)?.let {
                root.removeView(it)
            }
            needAddViews.forEach {
                root.addView(it)
                // IDs are appended in list order, so the flow lays out the identifier before the
                // state chip.
                flow.referencedIds = flow.referencedIds + it.id
            }
        }
    }

    override fun recycle(itemView: View) {
        super.recycle(itemView)
        // Remove the views that bind added to the flow's parent
        itemView.findViewById<Flow>(R.id.flow)?.let {
            val root = it.parent as ViewGroup
            // For each referenced ID, the first child with that ID is removed. The loop breaks
            // right after removing because the child indices shift once a view is removed.
            for (id in it.referencedIds) {
                for (idx in 0 until root.childCount) {
                    val itemView = root.getChildAt(idx)
                    if (itemView.id == id) {
                        root.removeViewAt(idx)
                        // ConstraintHelper.removeView also drops the view's ID from the flow's
                        // references, leaving the flow empty for the next bind.
                        it.removeView(itemView)
                        break
                    }
                }
            }
        }
    }

    private fun onClick(itemView: View, model: String, foreignId: String) {
        val navController = itemView.findNavController()
        // The primary fragment in the parent NavHostFragment gets fade-through exit and reenter
        // transitions before navigating, so leaving the list and returning to it both fade.
        itemView.findFragment<Fragment>().findParentFragment<NavHostFragment>()
            ?.childFragmentManager
            ?.primaryNavigationFragment?.let {
                it.exitTransition = MaterialFadeThrough()
                it.reenterTransition = MaterialFadeThrough()
            }
        // Only work_item, ticket and idea navigate. Any other type, including the empty fallback,
        // does nothing beyond setting the transitions above.
        when (model) {
            "work_item" -> navController.navigate(
                workItemDetailDeepLink(foreignId),
                null,
                FragmentNavigatorExtras(itemView to itemView.transitionName)
            )
            "ticket" -> navController.navigate(
                TicketDetailFragment.deepLink(foreignId),
                null,
                FragmentNavigatorExtras(itemView to itemView.transitionName)
            )
            "idea" -> navController.navigate(
                IdeaDetailFragment.deepLink(foreignId),
                null,
                FragmentNavigatorExtras(itemView to itemView.transitionName)
            )
        }
    }

    override fun key(): Any = TodoWorkItemDefinition::class
    /**
     * Content is the entire JSON text, so a change to any field, even one not shown, marks the row
     * as changed.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(todoWorkJson.toString()))
}
