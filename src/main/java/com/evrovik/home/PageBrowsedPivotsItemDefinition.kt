/*
 * Binds one page row in a pivots list: the row layout is inflated without attaching it to its
 * parent, and bind lets the base class bind first before filling the title from the JSON "name"
 * field and the icon from the emoji's SVG. Both views are written on every bind, so a recycled row
 * gets a fresh title and icon. A missing name gives an empty title, and a missing SVG gives a
 * fixed page icon.
 */
package com.evrovik.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.evrovik.R
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.tools.drawableRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.itemAsync
import org.json.JSONObject

class PageBrowsedPivotsItemDefinition(private val emoji: String, private val jsonObject: JSONObject) : BrowsedPivotsItemDefinition(jsonObject) {

    override fun viewCreator(): (ViewGroup) -> View = { LayoutInflater.from(it.context).inflate(R.layout.item_page_belonging, it, false) }

    override fun bind(itemView: View) {
        super.bind(itemView)
        with(jsonObject) {
            val parser = Parser(ParserData(JsonDsl(), this))
            // A null or absent "name" becomes an empty string, which clears any title left over
            // from a recycled row.
            itemView.findViewById<TextView>(R.id.title).text = parser.operation.directReturn("name", String::class) ?: ""

            val svgView = itemView.findViewById<SVGImageView>(R.id.svg_view)
            // Emoji SVG is resolved off the main thread, then applied on the main thread
            itemAsync {
                val svg = getEmojiSvg(emoji)
                main(this@PageBrowsedPivotsItemDefinition, itemView) {
                    when (svg) {
                        // getEmojiSvg returned nothing for this emoji, so the generic page
                        // drawable is used.
                        null -> svgView.setImageDrawable(drawableRes(R.drawable.icon_page))
                        else -> svgView.setSVG(svg)
                    }
                }
            }
        }
    }
}
