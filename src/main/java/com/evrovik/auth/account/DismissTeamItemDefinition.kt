/*
 * Describes one clickable list row with a title and an optional hint. The list code calls
 * viewCreator to inflate the row layout, then bind to fill the two text views and attach the click
 * callback.
 */
package com.evrovik.auth.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.auth.R
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class DismissTeamItemDefinition(
    private val title: String,
    private val hintText: String,
    private val click: () -> Unit
) : ItemDefinition {

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(title), ContentItem(hintText))
    }

    override fun key(): Any {
        // Every instance returns the same class object, so the keys of any two rows of this type
        // are equal.
        return DismissTeamItemDefinition::class
    }

    override fun viewCreator(): (ViewGroup) -> View = { parent: ViewGroup ->
        LayoutInflater.from(parent.context).inflate(R.layout.item_account_setting_dismiss_row, parent, false)
    }

    override fun bind(itemView: View) {
        with(itemView) {
            findViewById<TextView>(R.id.dismiss_title).text = title
            val dismissHint = findViewById<TextView>(R.id.dismiss_hint)
            dismissHint.text = hintText
            // An empty hint hides its view with GONE, so no space is kept for it; for example, a
            // hintText of "" leaves only the title showing.
            dismissHint.visibility = if (hintText.isEmpty()) View.GONE else View.VISIBLE
            itemView.setOnClickListener { click() }
        }
    }
}
