/*
 * Renders a tappable form row from a FormItem: a title, a required marker, and content text with
 * an optional hint. The views it has found are then handed to an overridable hook for extra
 * binding. A tap passes the content TextView, not the row view, to the click callback.
 */
package com.evrovik.workload

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class OptionItemDefinition(private val formItem: FormItem, private val itemClick: (View) -> Unit) : ItemDefinition {
    override fun bind(itemView: View) {
        val title = itemView.findViewById<TextView>(R.id.title)
        title.text = formItem.title
        val required = itemView.findViewById<TextView>(R.id.required)
        // Uses invisible rather than gone, so the marker still takes its space in the layout.
        if (formItem.isRequired) required.visible() else required.invisible()
        val content = itemView.findViewById<TextView>(R.id.content)

        // The hint is set only when present, so a null hint leaves any hint the view already had.
        if (formItem.contentHint != null) {
            content.hint = formItem.contentHint
        }

        content.text = formItem.content

        // The listener is replaced on every bind, so the row always calls back with the content
        // view of its latest bind.
        itemView.setOnClickListener {
            itemClick(content)
        }

        // This runs after the base binding, so overrides of bindContent can replace any value set
        // above.
        bindContent(itemView, title, required, content)

    }

    open fun itemClick(view: View) {
        itemClick.invoke(view)
    }

    /**
     * An empty hook for subclasses that receives the views already looked up in bind.
     */
    open fun bindContent(itemView: View, title: TextView, required: TextView, content: TextView) {

    }

    /**
     * Extra takes part in the comparison but is never displayed by this class.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
                ContentItem(formItem.title),
                ContentItem(formItem.content),
                ContentItem(formItem.isRequired),
                ContentItem(formItem.extra)
        )
    }

    /**
     * The key includes the title, so two items with the same title share a key.
     */
    override fun key(): Any {
        return "${OptionItemDefinition::class}-${formItem.title}"
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_register_workload, parent, false)

        }
    }

}
