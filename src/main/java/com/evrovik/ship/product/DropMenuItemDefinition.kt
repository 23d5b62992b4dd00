/*
 * Renders one Scene as a row of a tree-shaped drop menu. viewCreator inflates the row, and bind
 * does three things: it sends clicks to itemClick with the scene and componentKey, shows the
 * select image only when the scene id equals the view model's selectedPresentationId, and builds
 * the title as an icon, a space and the scene name. The icon is an emoji SVG when getEmojiSvg
 * returns one. Otherwise it is an iconMap glyph chosen by scene id and type. For the "ticket"
 * component the open switch is hidden and a ticket glyph is always used.
 */
package com.evrovik.ship.product

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evrovik.base.components.tree.TreeNodeItemDefinition
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.text.EmojiIconTextSpan
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.visible
import com.evrovik.ship.R
import com.evrovik.ship.model.data.Scene
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.itemAsync

class DropMenuItemDefinition(
    private val viewModel: ProductComponentViewModel,
    private val componentKey: String,
    private val sceneItem: Scene,
    private val itemClick: (Scene, String) -> Unit) :
    TreeNodeItemDefinition(sceneItem) {

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_drop_menu_scene_tree, it, false)
        }
    }

    /**
     * This is the same R.id.open view that bind hides for the "ticket" component.
     */
    override fun findOpenSwitch(itemView: View): View {
        return itemView.findViewById(R.id.open)
    }

    /**
     * The selected id is included with the name and scene id, so the content differs whenever the
     * selection changes, even though key() stays the scene id.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(sceneItem.name),
            ContentItem(viewModel.selectedPresentationId),
            ContentItem(sceneItem.id))
    }

    override fun key(): Any {
        return sceneItem.id
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        val title  = itemView.findViewById<TextView>(R.id.title)
        val open = itemView.findViewById<AppCompatImageView>(R.id.open)
        val selectImage = itemView.findViewById<ImageView>(R.id.select_image)

        itemView.setOnClickListener {
            itemClick.invoke(sceneItem, componentKey)
        }

        if (viewModel.selectedPresentationId == sceneItem.id) {
            visible(selectImage)
        }else {
            gone(selectImage)
        }

        itemAsync {
            // A null emojiIcon is passed as an empty string. A null result sends the non-ticket
            // branch to the iconMap glyphs.
            val svg= getEmojiSvg(sceneItem.emojiIcon ?: "")
            main(itemView) {
                if ("ticket" == componentKey) {
                    gone(open)
                    // A scene icon of "view-tile" gives "sort_all_ticket", and anything else gives
                    // "sort_ticket". A missing map entry yields an empty glyph.
                    val iconTicket = if ("view-tile" == sceneItem.icon) {
                        iconMap["sort_all_ticket"]?.unicode ?: ""
                    }else {
                        iconMap["sort_ticket"]?.unicode ?: ""
                    }
                    val builder = SpannableStringBuilder()
                    builder.append(iconSpan(itemView.context, iconTicket,colorRes(R.color.text_base)))
                    builder.append(spaceTextSpan())
                    builder.append(sceneItem.name)
                    title.setText(builder)
                }else {
                    var sceneIcon = ""
                    val builder = SpannableStringBuilder()
                    if(svg != null) {
                        // The one-character string only gives the EmojiIconTextSpan a range to
                        // cover.
                        val spannable = SpannableString("A")
                        spannable.setSpan(EmojiIconTextSpan(svg), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append(spannable)
                    }else {
                        // The fixed id is checked before type. Type 1 and every unmatched type,
                        // for example 3, both get "suite-product", while only type 2 gets
                        // "suite-module".
                        sceneIcon = if ("000000000000000000000001" == sceneItem.id) {
                            iconMap["sort_all_ticket"]?.unicode ?: ""
                        }else if (sceneItem.type == 1) {
                            iconMap["suite-product"]?.unicode ?: ""
                        } else if (sceneItem.type == 2) {
                            iconMap["suite-module"]?.unicode ?: ""
                        } else {
                            iconMap["suite-product"]?.unicode ?: ""
                        }
                        builder.append(iconSpan(itemView.context, sceneIcon,colorRes(R.color.text_base)))
                    }
                    // Both branches finish the same way, so the title always reads icon, space,
                    // name.
                    builder.append(spaceTextSpan())
                    builder.append(sceneItem.name)
                    title.setText(builder)
                }
            }
        }
    }
}
