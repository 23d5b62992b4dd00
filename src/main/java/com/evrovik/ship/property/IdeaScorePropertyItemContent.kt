/*
 * Gives score-type property rows their shared base: it inflates the count layout and sets the
 * count text colour. It reports score and total as diff items, so a change to either number marks
 * the row as changed.
 */
package com.evrovik.ship.property

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.property.PropertyItemContent
import com.evrovik.base.tools.colorRes
import com.evrovik.ship.R
import com.elnonia.ui.recyclerview.ContentItem

abstract class IdeaScorePropertyItemContent(private val score:Int,private val total:Int): PropertyItemContent {
    override fun bindContent(contentView: View, lifecycleOwner: LifecycleOwner) {
        // With ?. nothing happens when the inflated layout has no count view.
        contentView.findViewById<TextView>(R.id.count)?.setTextColor(colorRes(R.color.text_base))
    }

    override fun createContentView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_property_customer_count,parent,false)
    }

    /**
     * Both numbers are listed so that the diff sees a change in either of them.
     */
    override fun diff(): List<ContentItem<*>> {
        return arrayListOf(ContentItem(score),ContentItem(total))
    }
}
