/*
 * Renders one work item, given as a JSON object, as a recycler view row: an icon and name line, a
 * time range or all-day label, and a click that opens the item's detail screen with a
 * shared-element transition. The recycler side calls key, content and viewCreator to identify and
 * build the row. bind then fills the inflated view by reading fields from the JSON through a
 * Parser.
 */
package com.evrovik.home

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.R
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSecondsHm
import com.evrovik.base.tools.toColor
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

class WorkCalendarItemDefinition(private val workJSONObject: JSONObject) : ItemDefinition {
    /**
     * Returns the class itself, so every instance reports the same key whatever work it holds.
     */
    override fun key(): Any {
        return WorkCalendarItemDefinition::class
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(workJSONObject))
    }

    override fun viewCreator(): (ViewGroup) -> View {
        // Inflates with attachToRoot false so that the parent can attach the row itself.
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_work_calendar, it, false)
        }
    }

    override fun bind(itemView: View) {
        val jsonDsl = JsonDsl();
        val parserData = ParserData(jsonDsl, workJSONObject)
        val parser = Parser(parserData)

        val contentView = itemView.findViewById<TextView>(R.id.content)
        if (contentView != null) {
            // Missing fields fall back to defaults, and an icon key absent from iconMap yields an
            // empty glyph rather than an error.
            val icon = parser.operation.directReturn<String>("icon") ?: ""
            val iconColor = parser.operation.directReturn<String>("color") ?: "#56ABFB"
            val builder = SpannableStringBuilder()
            builder.append(
                iconSpan(
                    contentView.context,
                    iconMap[icon]?.unicode ?: "",
                    iconColor.toColor()
                )
            )

            builder.append(spaceTextSpan())

            val name = parser.operation.directReturn<String>("name") ?: ""
            val content = spannableString(name)
            // The span runs from 0 to the name's length, so only the name takes the text_base
            // color while the icon keeps its own color.
            content.setSpan(
                ForegroundColorSpan(colorRes(com.evrovik.agile.R.color.text_base)),
                0,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(content)

            contentView.text = builder
        }

        val timeView = itemView.findViewById<TextView>(R.id.time)
        if (timeView != null) {
            val start = parser.operation.directReturn<Long>("start.date") ?: 0L
            val withStartTime = parser.operation.directReturn<Int>("start.with_time") ?: 0
            val due = parser.operation.directReturn<Long>("due.date") ?: 0L
            val withDueTime = parser.operation.directReturn<Int>("due.with_time") ?: 0

            // The all-day label is shown only when both with_time flags are 0 or absent. For
            // example, start.with_time 1 with due.with_time 0 still prints "start ~ due", both
            // formatted by timeSecondsHm.
            timeView.text = if (withStartTime == 0 && withDueTime == 0) {
                stringRes(R.string.all_day)
            } else {
                StringBuilder().apply {
                    append(start.timeSecondsHm())
                    append(" ~ ")
                    append(due.timeSecondsHm())
                }
            }
        }

        val id = parser.operation.directReturn<String>("_id") ?: ""
        // The _id becomes the row's transition name and is passed to the detail deep link, pairing
        // the two views for the shared-element animation. A missing _id gives an empty name.
        itemView.transitionName = id
        itemView.setOnClickListener {
            val navController = itemView.findNavController()
            val navHostFragment = itemView.findFragment<Fragment>()
                .findParentFragment(NavHostFragment::class.java) as? NavHostFragment

            // Fade-through transitions are set on the currently shown fragment before navigating,
            // so they apply when it leaves and when it is re-entered. If no NavHostFragment parent
            // is found, this step is skipped.
            navHostFragment?.childFragmentManager?.primaryNavigationFragment?.apply {
                exitTransition = MaterialFadeThrough()
                reenterTransition = MaterialFadeThrough()
            }
            navController.navigate(
                workItemDetailDeepLink(id, transitionName = itemView.transitionName),
                null,
                FragmentNavigatorExtras(itemView to itemView.transitionName)
            )
        }
    }
}
