/*
 * Base class for a recycler item that stands for one selectable candidate. An item counts as
 * selected when typeConverter maps the candidate to a value found in the selected collection. On
 * bind, the subclass fills the view, the selected or unselected look is applied, and clicks go to
 * selectedListener. _single and every lateinit field must be assigned before bind or content is
 * called.
 */
package com.evrovik.base.widgets

import android.view.View
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlin.properties.Delegates

abstract class CandidateItemViewModel<T, R: Any>: ItemDefinition {

    internal var _single by Delegates.notNull<Boolean>()
    internal lateinit var _candidate: R
    internal lateinit var _selectedCollection: Collection<T>
    private var _itemView: View? = null

    val single get() = _single
    val candidate get() = _candidate
    val selectedCollection get() = _selectedCollection
    val itemView get() = _itemView

    internal lateinit var selectedListener: (single: Boolean) -> Unit
    internal lateinit var typeConverter: (R) -> T

    override fun bind(itemView: View) {
        _itemView = itemView
        bindView(itemView)

        if (isSelected()) onSelected() else onUnselected()
        itemView.setOnClickListener {
            // In single mode this always passes true; otherwise it passes the inverse of the
            // current state, so a click toggles. The state is read again afterwards, so the look
            // changes only if the listener updated the selected collection.
            selectedListener(_single || !isSelected())
            if (isSelected()) onSelected() else onUnselected()
        }
    }

    override fun content(): Array<ContentItem<*>> {
        // Appending the selection flag makes the content differ when only the selection changes.
        return arrayOf(*dataContentItems(), ContentItem(isSelected()))
    }

    open fun isSelected(): Boolean {
        return _selectedCollection.contains(typeConverter(_candidate))
    }

    abstract fun onSelected()
    abstract fun onUnselected()
    abstract fun bindView(itemView: View)
    abstract fun dataContentItems(): Array<ContentItem<*>>
}
