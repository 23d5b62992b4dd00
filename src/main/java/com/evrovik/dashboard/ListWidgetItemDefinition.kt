/*
 * Base widget that shows up to five rows from subclass item definitions inside a list stub. It
 * offers a more action once there are over five. The definitions are built once, on first use, and
 * binding, content listing and the more check all read that cached list. Tapping more opens the
 * all-items screen with the widget id, sharing the widget view as the transition element, but only
 * when a subclass supplies a destination.
 */
package com.evrovik.dashboard

import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import com.evrovik.R
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.databinding.StubItemWidgetListBinding
import com.evrovik.model.data.Widget
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

abstract class ListWidgetItemDefinition(widget: Widget) : WidgetItemDefinition(widget) {

    /**
     * Being lazy, listItemDefinitions() runs once per instance, on first access.
     */
    private val listItemDefinitions: List<ItemDefinition> by lazy {
        arrayListOf<ItemDefinition>().apply {
            addAll(listItemDefinitions())
        }
    }

    abstract fun listItemDefinitions(): List<ItemDefinition>

    override fun contentResource() = R.layout.stub_item_widget_list

    override fun onBindContent(contentView: View) {
        val binding = StubItemWidgetListBinding.bind(contentView)
        (binding.root as? LinearLayout)?.apply {
            listItemDefinitions.take(5)
                .forEach { definition ->
                    addView(definition.viewCreator().invoke(this).apply {
                        // Clears each row's own background so the rows sit on the card background.
                        background = null
                        definition.bind(this)
                    })
                }
        }
    }


    override fun contentViewContent(): Array<ContentItem<*>> {
        val contents: ArrayList<ContentItem<*>> = arrayListOf()
        listItemDefinitions.take(5)
            .forEach {
                contents.addAll(it.content() ?: emptyArray())
            }
        return contents.toTypedArray()
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        // The widget id becomes the shared-element name that toAllFragment passes to navigation.
        itemView.transitionName = widget.id
    }

    override fun showMore(): Boolean {
        return listItemDefinitions.size > 5
    }

    override fun onMoreClick(): (itemView: View) -> Unit {
        // Passes the clicked view's parent, not the clicked view, as the view to share and
        // navigate from.
        return { itemView ->
            toAllFragment(itemView.parent as View)
        }
    }

    open fun toAllFragment(itemView: View) {
        val action = toAllFragment() ?: return
        with(itemView) {
            findCurrentDestinationSetExitAnimation()
            val bundle = DashboardAllItemsFragmentArgs(widget.id).toBundle()
            val extras = FragmentNavigator.Extras.Builder()
                .addSharedElement(this, transitionName)
                .build()
            findNavController().navigate(action, bundle, null, extras)
        }
    }

    @IdRes
    open fun toAllFragment(): Int? {
        return null
    }
}
