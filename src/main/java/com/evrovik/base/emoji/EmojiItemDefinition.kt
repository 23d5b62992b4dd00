/*
 * Describes a recycler cell that shows one emoji icon as a 40 dp square SVG image. Binding fetches
 * the SVG inside an itemAsync block, then applies the image and the click handler inside main.
 */
package com.evrovik.base.emoji

import android.view.View
import android.view.ViewGroup
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.itemAsync

class EmojiItemDefinition(
    private val icon: String,
    private val groupType: String,
    internal val itemClick: () -> Unit
) : ItemDefinition {
    override fun bind(itemView: View) {
        itemAsync(this) {
            val svg = getEmojiSvg(icon)

            main(this@EmojiItemDefinition, itemView) {
                (itemView as SVGImageView).let {
                    // If getEmojiSvg returns null, the view keeps whatever picture it already had,
                    // but the click listener is still set.
                    if (svg != null) {
                        it.setSVG(svg)
                    }

                    it.setOnClickListener { itemClick() }
                }
            }
        }
    }

    /**
     * Prefixing the icon with the group type keeps keys distinct when one icon appears in several
     * groups. For example, group type a and icon b give "a-b".
     */
    override fun key(): Any = "$groupType-$icon"

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        SVGImageView(it.context)
            .apply {
                layoutParams = ViewGroup.LayoutParams(
                    40.dp(),
                    40.dp()
                )

                // Padding of 7 dp on each side leaves a 26 dp drawing area inside the 40 dp cell.
                setPadding(7.dp(), 7.dp(), 7.dp(), 7.dp())
            }
    }

    override fun content(): Array<ContentItem<*>> = emptyArray()

}
