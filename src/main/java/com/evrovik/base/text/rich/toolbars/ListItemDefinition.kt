/*
 * Builds a style row with two toggle icons, numbered list and bulleted list, and recreates them on
 * every bind. Each icon is checked when the actives list holds its type. Tapping an icon passes a
 * new Active of that type to itemClick.
 */
package com.evrovik.base.text.rich.toolbars

import android.view.ViewGroup
import android.widget.LinearLayout
import com.evrovik.base.R
import com.evrovik.base.text.rich.Active
import com.evrovik.base.text.rich.ActiveType
import com.evrovik.base.text.rich.containsType
import com.evrovik.base.text.rich.instance
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.elnonia.ui.recyclerview.ContentItem

internal class ListItemDefinition(
    private val actives: List<Active>,
    private val itemClick: (Active) -> Unit,
) : StyleItemDefinition(2) {

    /**
     * A constant key, so every instance of this definition reports the same identity.
     */
    override fun key(): Any {
        return "ListItemDefinition"
    }

    /**
     * Exposes the actives list as this item's content.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(actives))
    }

    override fun bindInner(itemView: LinearLayout) {
        // Clearing first keeps a rebind of a reused row from stacking a second pair of icons.
        itemView.removeAllViews()

        // Each triple holds the active type, the light icon and the dark icon, listed in display
        // order.
        arrayOf(
            Triple(
                ActiveType.NUMBERED_LIST,
                R.drawable.icon_light_numbered_list,
                R.drawable.icon_numbered_list,
            ),
            Triple(
                ActiveType.BULLETED_LIST,
                R.drawable.icon_light_bulleted_list,
                R.drawable.icon_bulleted_list,
            ),
        ).forEach { (type, lightDrawableResId, darkDrawableResId) ->
            itemView.addView(
                CheckImageView(itemView.context).also {
                    // With wrap_content width and weight 1 on both icons, leftover space is split
                    // evenly, and each icon keeps a 5.dp() end margin.
                    it.layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                            .also { params ->
                                params.setMarginEnd(5.dp())
                            }.also { params ->
                                params.weight = 1f
                            }
                    it.setPadding(12.dp(), 12.dp(), 12.dp(), 12.dp())
                    // The checked state comes from the actives given at construction and updates
                    // only when a definition with new actives is bound.
                    it.setChecked(
                        actives.containsType(type),
                        lightDrawableResId.drawableRes(),
                        darkDrawableResId.drawableRes(),
                    )
                    it.setOnClickListener {
                        // Sends the Active made by type.instance(), not an element taken from
                        // actives.
                        itemClick(type.instance())
                    }
                },
            )
        }
    }
}
