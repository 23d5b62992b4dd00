/*
 * Base for dashboard widget cards. bind() styles the card, fills in the title, the optional
 * subtitle and the optional more button, then inflates the subclass's content layout into the slot
 * after the title row. The title-row menu offers a refresh: it shows a progress layout, asks the
 * shared DashboardViewModel to reload the widget, and when that finishes inflates the real content
 * again. Subclasses supply contentResource and onBindContent, and can add values to content()
 * through contentViewContent.
 */
package com.evrovik.dashboard

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.databinding.ItemWidgetBinding
import com.evrovik.model.data.Widget
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.itemAsync

abstract class WidgetItemDefinition(internal val widget: Widget) : ItemDefinition {

    /**
     * True while a refresh is pending. bind() then shows the progress layout instead of the
     * content, and content() includes the flag as part of the item's state.
     */
    internal var isRefreshing = false
    /**
     * subtitle() is evaluated only once per instance, so later changes to its result are not
     * picked up.
     */
    private val subtitleText by lazy { subtitle() }

    override fun bind(itemView: View) {
        val binding = ItemWidgetBinding.bind(itemView)
        val root = binding.root
        // A new rounded white background is built on every bind.
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.setColor(colorRes(R.color.white))
        backgroundDrawable.cornerRadius = dp(16).toFloat()
        root.background = backgroundDrawable

        // A 56dp elevation gives the card its shadow. The shadow tint can only be set from API 28
        // (P), so older versions keep the default colour.
        root.z = dp(56).toFloat()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            root.outlineSpotShadowColor = colorRes(R.color.base_4)
        }

        // If a refresh is still in flight when the view is rebound, the progress layout is
        // inflated instead of the content.
        val contentView = setContentView(binding, if (isRefreshing) R.layout.item_widget_progress_bar else contentResource())
        onBindContent(contentView)

        binding.title.text = widget.name

        val subtitle = subtitleText
        if (subtitle.isEmpty()) {
            binding.subtitle.gone()
        } else {
            binding.subtitle.visible()
            binding.subtitle.text = subtitle
        }
        if (showMore()) {
            binding.widgetMore.visible()
            binding.widgetMore.setOnClickListener {
                onMoreClick().invoke(binding.widgetMore)
            }
        } else {
            binding.widgetMore.gone()
        }

        binding.titleMore.setOnClickListener { view ->
            val actionsFragment = WidgetActionsFragment()

            // Marks the item as refreshing and swaps in the progress layout. The reload itself
            // runs asynchronously, and only when the shared view model is found.
            val refresh: () -> Unit = {
                isRefreshing = true
                val dashboardViewModel = getSharedViewModel(DashboardFragment::class) as DashboardViewModel?
                dashboardViewModel?.let {
                    itemAsync {
                        dashboardViewModel.suspendRefreshWidget(widget.id)
                        // Once the reload completes, the flag is cleared and the real content
                        // layout replaces the progress layout.
                        main(this@WidgetItemDefinition, itemView) {
                            isRefreshing = false
                            val newContentView = setContentView(binding, contentResource())
                            onBindContent(newContentView)
                        }
                    }
                }
                setContentView(binding, R.layout.item_widget_progress_bar)
            }
            actionsFragment.actions = listOf(
                stringRes(R.string.refresh) to refresh,
            )
            // The dialog is anchored to the tapped title-more view.
            actionsFragment.show(view, null, false)
        }
    }

    // Swaps the current content view (below the title row) for one inflated from resource.
    internal fun setContentView(binding: ItemWidgetBinding, resource: Int): View {
        // Index 1 places the content right after the root's first child. The fixed id lets the
        // next swap and recycle() find and remove it.
        val root = binding.root
        val oldContentView = root.findViewById<View?>(R.id.widget_item_content)
        // Removing the previous view first means at most one view with the content id exists.
        if (oldContentView != null) {
            root.removeView(oldContentView)
        }
        val contentView = LayoutInflater.from(root.context).inflate(resource, root, false)
        contentView.id = R.id.widget_item_content
        binding.root.addView(contentView, 1)
        return contentView
    }

    override fun content(): Array<ContentItem<*>> {
        val contents = mutableListOf<ContentItem<*>>()
        contents.add(ContentItem(widget.name))
        // The subtitle is reduced to a plain String here.
        contents.add(ContentItem(subtitleText.toString()))
        contents.add(ContentItem(isRefreshing))
        contents.addAll(contentViewContent())
        return contents.toTypedArray()
    }

    override fun viewCreator(): (ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context).inflate(R.layout.item_widget, parent, false)
    }

    override fun key(): Any = widget.id

    /**
     * Removes the inflated content view so the next bind on this view starts from the bare card
     * layout.
     */
    override fun recycle(itemView: View) {
        super.recycle(itemView)
        val contentView = itemView.findViewById<View?>(R.id.widget_item_content)
        if (contentView != null) {
            (itemView as? ViewGroup)?.removeView(contentView)
        }
    }

    /**
     * The more button stays hidden unless a subclass returns true. onMoreClick then supplies its
     * handler, which receives the button view.
     */
    open fun showMore(): Boolean {
        return false
    }

    open fun subtitle(): CharSequence = ""

    open fun onMoreClick(): (View) -> Unit {
        return {}
    }

    abstract fun contentResource(): Int

    abstract fun onBindContent(contentView: View)

    /**
     * Extra values that subclasses append to content(), such as data their content view renders.
     * The default adds none.
     */
    open fun contentViewContent(): Array<ContentItem<*>> = arrayOf()
}
