package com.evrovik.agile.item

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.Plan
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * attachToRoot is false, so the view is returned unattached and sized by this parent's layout
 * params.
 */
fun ViewGroup.getSingleTitlePhaseItemLayout(): View = LayoutInflater.from(context).inflate(R.layout.item_plan_level_title_type, this, false)

fun ViewGroup.getPhaseItemLevelLayout(): View = LayoutInflater.from(context).inflate(R.layout.item_plan_level, this, false)

/**
 * A row of the plan tree: the phase's type icon in its colour and its title, indented by its
 * level; a plan with children shows an arrow that opens or closes them (the ids of the opened plans
 * are kept in openedPlanIdSet, and openListener lets the list rebuild its rows).
 */
open class PhaseItemDefinition(
    val plan: Plan,
    val level: Int,
    val childrenItems: MutableList<Plan>,
    val openedPlanIdSet: HashSet<String>,
    val openListener: () -> Unit
) : ItemDefinition {

    override fun bind(itemView: View) {
        itemView.setPaddingRelative(level * 16.dp(), 0, 0, 0)
        itemView.findViewById<TextView>(R.id.title).text = plan.title
        itemView.findViewById<ImageView>(R.id.icon_tittle).apply {
            setImageResource(plan.getIcon(context))
            if (plan.color.isNotEmpty()) imageTintList = ColorStateList.valueOf(plan.color.toColor())
        }
        val opened = plan.id in openedPlanIdSet
        itemView.findViewById<ImageView>(R.id.open_icon).apply {
            visibility = if (childrenItems.isEmpty()) View.INVISIBLE else View.VISIBLE
            rotation = if (opened) 90f else 0f
        }
        itemView.findViewById<View>(R.id.open).setOnClickListener {
            if (childrenItems.isEmpty()) return@setOnClickListener
            if (opened) openedPlanIdSet.remove(plan.id) else openedPlanIdSet.add(plan.id)
            openListener()
        }
    }

    override fun content(): Array<ContentItem<*>> = arrayOf(
        ContentItem(plan.title),
        ContentItem(plan.progress),
        ContentItem(level),
        ContentItem(plan.id in openedPlanIdSet)
    )

    override fun key(): Any = plan.id

    override fun viewCreator(): (ViewGroup) -> View = getViewCreator()

    open fun getViewCreator(): ((parent: ViewGroup) -> View) = { it.getPhaseItemLevelLayout() }
}
