/*
 * Builds one vertical block for the home list: a date title row, then either an empty-state row or
 * up to five work rows, and a "more" row when there are more than five works. Each child comes
 * from its own ItemDefinition in the same order of steps: make the view with viewCreator, fill it
 * with bind, then add it to the layout. The "more" row opens the work calendar screen and passes
 * this block as a shared element.
 */
package com.evrovik.home

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import com.evrovik.R
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

internal class HomeCalendarWorksItemDefinition(
    private val date: String,
    private val works: List<JSONObject>,
    private val pickDate: () -> Unit
) : ItemDefinition {
    override fun bind(itemView: View) {
        val layout = itemView as LinearLayout
        // bind can run again on a reused view, so the children of the earlier bind are removed
        // first; without this, rows would pile up.
        layout.removeAllViews()
        // The class simple name is the transition name, and the same value goes to the work
        // calendar screen as its argument, so both screens use one shared-element name.
        layout.transitionName = HomeCalendarWorksItemDefinition::class.simpleName

        val dateTitleCreator = HomeDateTitleItemDefinition(date) { pickDate() }
        dateTitleCreator.viewCreator()(layout).let {
            dateTitleCreator.bind(it)
            layout.addView(it)
        }
        if (works.isEmpty()) {
            val emptyItemDefinition = EmptyItemDefinition(stringRes(R.string.no_work_current_date))
            emptyItemDefinition.viewCreator()(layout).also {
                emptyItemDefinition.bind(it)
                layout.addView(it)
            }
        } else {
            // For example, eight works give five work rows here and then the "more" row; exactly
            // five works give five rows and no "more" row.
            works.take(5).forEach {
                val itemDefinition = WorkCalendarItemDefinition(it)
                itemDefinition.viewCreator()(layout).also { view ->
                    itemDefinition.bind(view)
                    layout.addView(view)
                }
            }
            if (works.size > 5) {
                val itemDefinition = HomeAddMoreItemDefinition {
                    // The exit animation of the current destination is set before navigate is
                    // called.
                    itemView.findCurrentDestinationSetExitAnimation()
                    itemView.findNavController().navigate(
                        R.id.action_mainFragment_to_workCalendarFragment,
                        WorkCalendarFragmentArgs(layout.transitionName).toBundle(),
                        null,
                        FragmentNavigator.Extras.Builder()
                            .addSharedElement(itemView, itemView.transitionName)
                            .build()
                    )
                }
                itemDefinition.viewCreator()(layout).also { view ->
                    itemDefinition.bind(view)
                    layout.addView(view)
                }
            }
        }
    }

    /**
     * The date and the works list are returned as this item's content values; the pickDate
     * callback is not among them.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(date),
            ContentItem(works)
        )
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LinearLayout(it.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    /**
     * Every instance returns the same key, the class itself.
     */
    override fun key(): Any {
        return HomeCalendarWorksItemDefinition::class
    }
}
