/*
 * Renders a version paired with its stage as a selector row, using its own item_selector_version
 * layout. The avatar is hidden and the title shows the version name. A state label shows the stage
 * name in the stage color, inside an outline of the same color. Row content is described by the
 * version id, the version name and the stage color.
 */
package com.evrovik.agile.detail.action

import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evrovik.agile.R
import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class VersionItemDefinition : SelectorItemDefinition<Pair<Version, Stage>>() {
    override fun bindView(itemView: View) {
        itemView.findViewById<AvatarView>(R.id.avatar)?.gone()

        itemView.findViewById<TextView>(R.id.title).text = candidate.first.name

        itemView.findViewById<TextView>(R.id.state).apply {
            val stage = candidate.second
            // mutate gives this row its own drawable, so the stroke color set next does not change
            // the shared resource drawable that other rows use.
            val drawable = ContextCompat.getDrawable(context, R.drawable.bg_blue_stroke_corner)
                ?.mutate()
            (drawable as GradientDrawable?)?.setStroke(1.dp(), stage.color.toColor())

            background = drawable
            // Space spans on both sides pad the stage name inside the outlined label.
            text = SpannableStringBuilder().apply {
                append(spaceTextSpan())
                append(stage.name)
                append(spaceTextSpan())
            }
            setTextColor(stage.color.toColor())
        }
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(candidate.first.id),
            ContentItem(candidate.first.name),
            ContentItem(candidate.second.color)
        )
    }

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_selector_version, it, false)
    }
}
