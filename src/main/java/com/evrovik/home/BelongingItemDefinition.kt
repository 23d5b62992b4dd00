/*
 * Draws one row of a recycler list from a JSON object and opens that item's detail screen when the
 * row is tapped. bind reads fields through a Parser with fallbacks. It builds the title from an
 * icon span and the name, striking the name through for completed or closed states. It also
 * creates an identifier label and a state pill, adds them to the parent ConstraintLayout and
 * registers them with a Flow helper. Because those two views carry fixed ids, bind removes earlier
 * copies first, and recycle strips every view the flow references before the row is reused.
 */
package com.evrovik.home

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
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
import com.evrovik.base.model.data.StateType
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.colorRes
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

/**
 * model picks the detail destination in onClick; only "work-item", "idea" and "ticket" lead
 * anywhere, so any other value makes taps do nothing.
 */
class BelongingItemDefinition(private val model: String, private val belongingJson: JSONObject) :
    ItemDefinition {

    /**
     * Returns the class itself, which is identical for every instance whatever its model or data.
     */
    override fun key() = BelongingItemDefinition::class

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(belongingJson))

    /**
     * attachToRoot is false; the parent only supplies layout params, and the list attaches the
     * view itself.
     */
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_belonging, it, false)
    }

    override fun bind(itemView: View) {
        val parser = Parser(ParserData(JsonDsl(), belongingJson))

        // A missing _id becomes an empty string, and that string then serves as both the
        // transition name and the deep-link id.
        val id = parser.operation.directReturn("_id", String::class) ?: ""
        // onClick pairs the row with this name in FragmentNavigatorExtras for the shared-element
        // transition.
        itemView.transitionName = id
        itemView.setOnClickListener {
            onClick(itemView = itemView, model = model, foreignId = id)
        }

        val projectName =
            parser.operation.directReturn("value_pilot.name", String::class) ?: ""
        val stateColor =
            (parser.operation.directReturn("value_status.color", String::class)
                ?: "#2DBCFF").toColor()
        val stateValue =
            parser.operation.directReturn("value_status.name", String::class) ?: ""
        // -1 when absent, which matches neither COMPLETED nor CLOSE, so the row is styled as open.
        val stateType = parser.operation.directReturn("state_type", Int::class) ?: -1
        itemView.findViewById<TextView>(R.id.title)?.run {
            val spannableStringBuilder = SpannableStringBuilder().apply {
                // Falls back to a default icon name, then to an empty glyph when the name is not
                // in iconMap, leaving just the spacer before the name.
                val iconText =
                    iconMap[parser.operation.directReturn("icon", String::class)
                        ?: "user-story-square-fill"]?.unicode
                        ?: ""

                val iconColor =
                    (parser.operation.directReturn("color", String::class)
                        ?: "#2DBCFF").toColor()
                append(iconSpan(context, iconText, iconColor))

                append(spaceTextSpan())
            }
            val name = SpannableString(
                parser.operation.directReturn("name", String::class) ?: ""
            )
            // Only the name span is struck through; the icon and spacer prefix is appended
            // separately and carries no strikethrough.
            if (stateType == StateType.COMPLETED.key || stateType == StateType.CLOSE.key) {
                setTextColor(com.evrovik.agile.R.color.text_muted_2.colorRes())
                name.setSpan(
                    StrikethroughSpan(),
                    0,
                    name.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // Setting the color in both branches matters on reused rows: otherwise a row that
                // last showed a completed item would keep the muted color.
                setTextColor(com.evrovik.agile.R.color.text_base.colorRes())
            }
            spannableStringBuilder.append(name)
            text = spannableStringBuilder
        }

        itemView.findViewById<TextView>(R.id.project)?.run {
            text = projectName
        }

        itemView.findViewById<Flow>(R.id.flow)?.run {
            // A Flow helper lives directly inside a ConstraintLayout, so its parent is the layout
            // whose children the flow arranges.
            val parentLayout = parent as ViewGroup
            val viewList = mutableListOf<View>()

            val identifierView = TextView(parentLayout.context).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // The fixed id is what lets later binds and recycle find and remove this label.
                this.id = com.evrovik.agile.R.id.work_item_list_identifier
                text = parser.operation.directReturn("identifier", String::class) ?: ""
                textSize = 12f
                setTextColor(com.evrovik.agile.R.color.text_muted_2.colorRes())
            }
            viewList.add(identifierView)

            val stateView = TextView(parentLayout.context).apply {
                // Completed or closed items get the state color at 0.6 alpha, paired below with
                // white text at 0.8 alpha.
                val adjustStateValue =
                    if (stateType == StateType.COMPLETED.key || stateType == StateType.CLOSE.key) {
                        stateColor.withAlpha(0.6f)
                    } else {
                        stateColor
                    }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dp(12).toFloat()
                    setColor(adjustStateValue)
                }
                layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                setPadding(dp(10), dp(2), dp(10), dp(2))
                this.id = com.evrovik.agile.R.id.work_item_list_state
                text = stateValue
                // Together with single-line mode and end ellipsis, this caps long state names at
                // about seven ems.
                maxEms = 7
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END

                textSize = 11f
                val white = com.evrovik.agile.R.color.white.colorRes()
                setTextColor(
                    if (stateType == StateType.COMPLETED.key || stateType == StateType.CLOSE.key) {
                        white.withAlpha(0.8f)
                    } else {
                        white
                    }
                )
            }
            viewList.add(stateView)

            // Drop views left over from a previous bind before adding the new ones
            referencedIds = intArrayOf()
            // findViewById returns only the first match, so this clears at most one old copy of
            // each view per bind.
            parentLayout.findViewById<TextView>(com.evrovik.agile.R.id.work_item_list_identifier)?.let {
                parentLayout.removeView(it)
            }
            parentLayout.findViewById<TextView>(com.evrovik.agile.R.id.work_item_list_state)?.let {
                parentLayout.removeView(it)
            }

            // Ids are appended in list order, so the flow lays out the identifier before the state
            // pill.
            viewList.forEach { view ->
                parentLayout.addView(view)
                referencedIds += view.id
            }
        }
    }

    override fun recycle(itemView: View) {
        super.recycle(itemView)

        itemView.findViewById<Flow>(com.evrovik.agile.R.id.flow)?.run {
            val parentLayout = parent as ViewGroup
            // Remove each view referenced by the flow from the parent and the flow
            referencedIds.forEach { id ->
                repeat(parentLayout.childCount) { index ->
                    val view = parentLayout.getChildAt(index)
                    // Stopping at the first match matters because removeViewAt shifts the later
                    // children. If the index loop kept going over the original childCount, it
                    // would skip views or read past the end.
                    if (view.id == id) {
                        parentLayout.removeViewAt(index)
                        // Also drops the view's id from the flow's references, so the next bind
                        // starts from an empty flow.
                        removeView(view)
                        return@forEach
                    }
                }
            }
        }
    }

    private fun onClick(itemView: View, model: String, foreignId: String) {
        val navController = itemView.findNavController()

        (itemView.findFragment<Fragment>()
            .findParentFragment(NavHostFragment::class.java) as? NavHostFragment)
            ?.childFragmentManager
            ?.primaryNavigationFragment
            ?.also { notCurrent ->
                notCurrent.exitTransition = MaterialFadeThrough()
                notCurrent.reenterTransition = MaterialFadeThrough()
            }

        // For example, model "idea" with id "a1" navigates to IdeaDetailFragment.deepLink("a1");
        // unknown models give null, and no navigation happens.
        val uri = when (model) {
            "work-item" -> workItemDetailDeepLink(foreignId)
            "idea" -> IdeaDetailFragment.deepLink(foreignId)
            "ticket" -> TicketDetailFragment.deepLink(foreignId)
            else -> null
        }
        uri?.let {
            // The row's view is paired with its transition name, the item's _id, so the detail
            // screen can match it as the shared element.
            navController.navigate(
                uri, null, FragmentNavigatorExtras(itemView to itemView.transitionName)
            )
        }
    }
}
