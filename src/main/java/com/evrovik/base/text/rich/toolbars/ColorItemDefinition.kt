/*
 * Draws one color swatch in a grid. viewCreator makes a padded FrameLayout whose height comes from
 * the screen width. bind fills it with a rounded rectangle of bgColor, sends bgColor to itemClick
 * on tap, and shows a tinted check icon only when checked is true. content returns checked and
 * bgColor as the item's content values.
 */
package com.evrovik.base.text.rich.toolbars

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.toColor
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class ColorItemDefinition(
    private val checked: Boolean,
    private val bgColor: String,
    private val iconDark: Boolean,
    private val itemClick: (String) -> Unit
) : ItemDefinition {

    override fun viewCreator(): (ViewGroup) -> View = {
        // Square cells, seven per row, after the gaps and side margins
        val itemWidth = (it.context.resources.displayMetrics.widthPixels - (dp(15) * 5 + dp(30))) / 7
        val padding = dp(10)
        FrameLayout(it.context).apply {
            // Width follows the parent and the height is the computed cell size.
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                itemWidth
            )
            setPadding(padding, padding, padding, padding)
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(checked), ContentItem(bgColor))
    }

    override fun bind(itemView: View) {
        val bg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dp(8).toFloat()
            setColor(bgColor.toColor())
        }
        itemView.apply {
            background = bg
            setOnClickListener {
                itemClick(bgColor)
            }
        }

        val checkImageView = AppCompatImageView(itemView.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same resource.
            val iconDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.icon_check_bold)?.mutate()
            iconDrawable?.setTint(if (iconDark) colorRes(R.color.base_4) else colorRes(R.color.white))
            setImageDrawable(iconDrawable)
        }
        // The cast relies on viewCreator having built a FrameLayout. Clearing children first drops
        // a check left by an earlier bind of a reused view.
        with(itemView as FrameLayout) {
            removeAllViews()
            if (checked) {
                addView(checkImageView)
            }
        }
    }

    override fun key(): Any {
        return "ColorItemDefinition"
    }
}
