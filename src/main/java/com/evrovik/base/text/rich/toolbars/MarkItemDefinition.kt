/*
 * Builds a style row of four toggle icons for bold, italic, underline and strike, and recreates
 * them on every bind. Each icon shows as checked when the actives list contains its type. A tap
 * hands a fresh Active of that type to itemClick, so the caller decides what toggling means.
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

internal class MarkItemDefinition(
    private val actives: List<Active>,
    private val itemClick: (Active) -> Unit,
) : StyleItemDefinition(4) {

    /**
     * A fixed string, so all instances share one key whatever actives they hold.
     */
    override fun key(): Any {
        return "MarkItemDefinition"
    }

    /**
     * Wraps actives as the item's single content entry.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(actives))
    }

    override fun bindInner(itemView: LinearLayout) {
        // Without this, each rebind would add four more icons to the views already in the layout.
        itemView.removeAllViews()

        // Order here is the left-to-right order of the icons. Each triple pairs a type with its
        // light and dark icon resources.
        arrayOf(
            Triple(
                ActiveType.BOLD,
                R.drawable.icon_light_bold,
                R.drawable.icon_bold,
            ),
            Triple(
                ActiveType.ITALIC,
                R.drawable.icon_light_italic,
                R.drawable.icon_italic,
            ),
            Triple(
                ActiveType.UNDERLINED,
                R.drawable.icon_light_underline,
                R.drawable.icon_underline,
            ),
            Triple(
                ActiveType.STRIKE,
                R.drawable.icon_light_strike,
                R.drawable.icon_strike,
            ),
        ).forEach { (type, lightDrawableResId, darkDrawableResId) ->
            itemView.addView(
                CheckImageView(itemView.context).also {
                    // All four icons get weight 1 over wrap_content width, so any spare width is
                    // shared equally. Each icon is followed by a 5.dp() end margin.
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
                    // Both icon variants are handed over, and the checked flag is derived from the
                    // constructor's actives.
                    it.setChecked(
                        actives.containsType(type),
                        lightDrawableResId.drawableRes(),
                        darkDrawableResId.drawableRes(),
                    )
                    it.setOnClickListener {
                        // Creates a new Active from the type instead of reusing one from actives.
                        itemClick(type.instance())
                    }
                },
            )
        }
    }

}
