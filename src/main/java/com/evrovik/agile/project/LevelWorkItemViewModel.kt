/*
 * Binds one row of a nested work-item tree: the row is indented by its level, and an arrow icon
 * shows and toggles whether its children are expanded. Expansion state lives in
 * openedWorkItemIdSet, a set shared with the caller that the click handler changes in place. The
 * arrow is rotated 90 degrees when the item's id is in the set and 0 otherwise. openListener runs
 * after each toggle so the owner sees the updated set.
 */
package com.evrovik.agile.project

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.evrovik.agile.R
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.base.model.data.Property
import com.evrovik.base.tools.circle
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem

class LevelWorkItemViewModel constructor(
    private val workItem: WorkItem,
    properties: List<Property>,
    val level: Int = 0,
    private val childrenItems: List<InheritWorkItemWithProps>,
    private val openedWorkItemIdSet: HashSet<String>,
    private val openListener: () -> Unit,
) : WorkItemItemDefinition(workItem, properties) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        // Indent the row according to its nesting level
        itemView.setPadding(
            dp(16) * level,
            (itemView as ViewGroup).paddingTop,
            itemView.paddingRight,
            itemView.paddingBottom
        )
        val openIcon = itemView.findViewById<ImageView>(R.id.open_icon)
        val title = itemView.findViewById<TextView>(R.id.title)
        title?.apply {
            val layoutParams = openIcon.layoutParams as ConstraintLayout.LayoutParams
            // The top margin centres the 16dp icon on the title's first line. With lineHeight 60
            // and dp(16) at 48, it is (60 - 48) / 2 = 6.
            layoutParams.setMargins(
                layoutParams.marginStart,
                (lineHeight - dp(16)) / 2,
                layoutParams.marginEnd,
                (openIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )
            openIcon.layoutParams = layoutParams
            openIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    openIcon.context,
                    R.drawable.icon_keyboard_arrow_right
                )?.mutate()?.apply {
                    setTint(colorRes(R.color.base_2))
                }
            )
            openIcon.circle()
            if (childrenItems.isNotEmpty()) {
                openIcon.visible()
            } else {
                openIcon.invisible()
            }
            setRotation(openIcon)
        }
        itemView.findViewById<View?>(R.id.open)?.apply {
            if (childrenItems.isNotEmpty()) {
                setOnClickListener {
                    // Collapsing also clears the id of every descendant, so reopening this item
                    // shows its children collapsed.
                    if (openedWorkItemIdSet.contains(workItem.id)) {
                        openedWorkItemIdSet.remove(workItem.id)
                        removeOpenedChildren(childrenItems)
                    } else {
                        openedWorkItemIdSet.add(workItem.id)
                    }
                    // This is called before the rotation changes, so the transition framework can
                    // animate the changes made right after it.
                    TransitionManager.beginDelayedTransition(itemView as ViewGroup)
                    setRotation(openIcon)
                    openListener()
                }
            } else {
                // Clearing the listener removes any toggle handler left from an earlier bind of
                // this view.
                setOnClickListener(null)
                isClickable = false
            }
        }
    }

    private fun setRotation(openIcon: View?) {
        openIcon?.rotation = if (openedWorkItemIdSet.contains(workItem.id)) 90f else 0f
    }

    /**
     * Walks the whole subtree depth first. An item with an empty children list ends the recursion.
     */
    private fun removeOpenedChildren(childrenItems: List<InheritWorkItemWithProps>) {
        childrenItems.forEach { item ->
            this.openedWorkItemIdSet.remove(item.workItem.id)
            removeOpenedChildren(item.children)
        }
    }

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_work_item_level, it, false)
    }

    /**
     * The has-children flag is appended to the parent's content, so two rows that differ only in
     * that flag produce different arrays.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            *super.content(),
            ContentItem(childrenItems.isNotEmpty())
        )
    }
}
