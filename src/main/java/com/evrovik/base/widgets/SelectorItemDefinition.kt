/*
 * Base list item for a flat or tree selector: subclasses supply the data content and view binding,
 * and this class handles indentation, the expand switch, the check mark and row clicks. The owner
 * must set the candidate, the selected collection, the single flag, typeConverter and
 * itemClickEvent before use, since key and selection both read typeConverter(candidate).id. bind
 * indents the row, sets up the open switch, calls bindView, then shows the check mark and wires
 * the click. Open state starts from the helper's openedIds and is reported outward through
 * onOpenedChanged.
 */
package com.evrovik.base.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.evrovik.base.R
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlin.properties.Delegates

abstract class SelectorItemDefinition<T : Any> : ItemDefinition {
    internal lateinit var _candidate: T

    internal lateinit var _selectedCollection: Collection<T>

    val candidate
        get() = _candidate

    private val selectedCollection
        get() = _selectedCollection

    // 多选或单选
    internal var _single: Boolean by Delegates.notNull()

    internal var isTreeType: Boolean = false

    internal var hasChildren: Boolean = false

    internal var level: Int = 0

    var viewModelHelper: SelectorTreeViewModelHelper<*>
        get() = _viewModelHelper!!
        set(value) {
            _viewModelHelper = value
            // Needs typeConverter and the candidate already set, or the lateinit read throws; a
            // null openedIds value leaves the item closed.
            isOpened = value.openedIds.value?.contains(typeConverter(candidate).id) ?: false
        }

    private var _viewModelHelper: SelectorTreeViewModelHelper<*>? = null

    private val single
        get() = _single

    internal lateinit var typeConverter: (T) -> Select

    @Suppress("UNCHECKED_CAST")
    override fun content(): Array<ContentItem<*>> {
        // The selection flag is appended last, so the item's content differs whenever only its
        // selected state changes.
        return dataContentItems() + ContentItem(isSelected())
    }

    internal lateinit var itemClickEvent: (T) -> Unit

    abstract fun dataContentItems(): Array<ContentItem<*>>

    open fun canItemClickable() = true

    private var isOpened = false

    open fun isSelected(): Boolean {
        // Selection is matched by converted id, not object equality, so two distinct objects with
        // the same id count as the same choice.
        return translateToSelects().contains(typeConverter(candidate).id)
    }

    internal var onOpenedChanged: (Boolean) -> Unit = {}

    override fun key(): Any {
        return typeConverter(candidate).id
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_layout_selector, parent, false)
        }
    }

    private fun translateToSelects(): Collection<String> {
        // With nothing selected this returns an empty list and no conversions run.
        return if (selectedCollection.isEmpty()) {
            mutableListOf<String>()
        } else {
            selectedCollection.map { typeConverter(it).id }
        }
    }

    abstract fun bindView(itemView: View)

    open fun findOpenSwitch(itemView: View): View? {
        return itemView.findViewById(R.id.open)
    }

    open fun offsetStart(itemView: View) {
        itemView.setPaddingRelative(
            dp(16) * level,
            itemView.paddingTop,
            itemView.paddingEnd,
            itemView.paddingBottom
        )
    }

    override fun bind(itemView: View) {
        offsetStart(itemView)

        findOpenSwitch(itemView)?.let { openSwitch ->
            if (hasChildren) {
                openSwitch.visible()
            } else {
                openSwitch.invisible()
            }
            // Outside a tree the switch is always hidden, whatever hasChildren says.
            if (!isTreeType) {
                openSwitch.gone()
            }
            rotate(openSwitch)
            openSwitch.setOnClickListener {
                // The state flips first so both the callback and the default rotation (90 degrees
                // open, 0 closed) see the new value.
                isOpened = !isOpened
                onOpenedChanged(isOpened)
                afterOpenSwitchClick(it)
            }
        }

        bindView(itemView)

        val checkedView = itemView.findViewById<AppCompatImageView>(R.id.checked)
        checkedView?.visibility = if (isSelected()) View.VISIBLE else View.GONE

        if (canItemClickable()) {
            itemView.setOnClickListener {
                itemClickEvent(candidate)
                // In multi mode the check mark flips at once without a rebind; in single mode its
                // visibility is left unchanged here.
                if (!single && checkedView != null) {
                    (if (checkedView.visibility == View.VISIBLE) View.GONE else View.VISIBLE).let {
                        checkedView.visibility = it
                    }
                }
            }
        }
    }

    open fun afterOpenSwitchClick(openSwitch: View) {
        rotate(openSwitch)
    }

    private fun rotate(openSwitch: View) {
        openSwitch.rotation = if (isOpened) 90f else 0f
    }
}
