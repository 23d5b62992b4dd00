/*
 * Defines a list row for one property: a title, an optional content view and a loading view,
 * arranged by a PropertyItemLayout according to the row's state. bind fills the title and content
 * and installs a click handler that asks newValueGetter for a value, converts it into property and
 * request forms, and hands all three to newValueSetter. attach and recycle forward the content
 * view to the content object. State is fixed at construction, so setState swaps this instance in
 * the RecyclerView's data list for a copy carrying the new state and then calls notifyChanged.
 */
package com.evrovik.base.property

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.model.data.Property
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.widgets.ElnoniaProgressBar
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When no state is passed, a null content gives Empty and any content gives Normal.
 */
open class PropertyItemDefinition(
    private val property: Property,
    private val recyclerView: WeakReference<RecyclerView>,
    private val layout: PropertyItemLayout,
    protected val content: PropertyItemContent?,
    private val newValueGetter: NewValueGetter<*>?,
    val lifecycleOwner: LifecycleOwner,
    private val state: PropertyItemState = if (content == null) PropertyItemState.Empty else PropertyItemState.Normal
) : ItemDefinition {
    /**
     * Assigned after construction; while null, a click still fetches a value but converts and
     * delivers nothing.
     */
    var newValueSetter: NewValueSetter? = null
    /**
     * When false, clicks return at once and no coroutine is launched.
     */
    var clickable = true
    var isFill = true

    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.property_item_title).text =
            property.name.trim()
        val contentView = itemView.findViewById<View>(R.id.property_item_content)
        content?.bindContent(contentView, lifecycleOwner)
        itemView.setOnClickListener {
            if (!clickable) {
                return@setOnClickListener
            }
            // Runs in the owner's lifecycleScope, so an unfinished value fetch is cancelled when
            // that lifecycle is destroyed.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                if (newValueGetter == null) {
                    return@launch
                }
                val from = newValueGetter.getNewValue()
                // The getter is declared with a star type; the cast lets the value it produced be
                // passed back into its own converters.
                @Suppress("UNCHECKED_CAST")
                val getter = newValueGetter as NewValueGetter<Any?>
                newValueSetter?.apply {
                    val propertyValue = getter.toPropertyValue(from)
                    val requestValue = getter.toRequestValue(from)
                    setNewValue(from, propertyValue, requestValue)
                }
            }
        }
    }

    /**
     * Order is state, name, then the content's diff items, so two rows differing only in state
     * yield different first items.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayListOf<ContentItem<*>>().apply {
            add(ContentItem(state))
            add(ContentItem(property.name))
            addAll(content?.diff() ?: emptyList())
        }.toTypedArray()
    }

    /**
     * The copy made by setState reuses this key, so the replacement keeps the row's identity.
     */
    override fun key() = property.key

    /**
     * With content type "text" and layout type "row" this yields "text-row"; without content the
     * default type stands in for the first part.
     */
    override fun type(): Any = "${content?.type() ?: super.type()}-${layout.type()}"

    override fun attach(itemView: View) {
        super.attach(itemView)
        // In the Empty state the layout receives only the title, so no content view is found and
        // content.attach is skipped.
        itemView.findViewById<View>(R.id.property_item_content)?.also {
            content?.attach(it, lifecycleOwner)
        }
    }

    override fun recycle(itemView: View) {
        super.recycle(itemView)
        itemView.findViewById<View>(R.id.property_item_content)?.also {
            content?.recycle(it)
        }
    }

    /**
     * Bind, attach and recycle rely on the ids given here, and the layout returns the root view.
     */
    override fun viewCreator(): ((ViewGroup) -> View) = { parent: ViewGroup ->
        val titleView = TextView(parent.context).apply {
            id = R.id.property_item_title
        }
        val contentView = content?.createContentView(parent)?.apply {
            // Without content, a plain View with no id stands in and is never looked up.
            id = R.id.property_item_content
        } ?: View(parent.context)
        val loadingView = createLoadingView(parent).apply {
            id = R.id.property_item_loading
        }
        when (state) {
            PropertyItemState.Normal -> {
                layout.normalState(titleView, contentView, loadingView)
            }
            PropertyItemState.Loading -> {
                layout.loadingState(titleView, contentView, loadingView)
            }
            PropertyItemState.Empty -> {
                // The content and loading views are dropped here.
                layout.emptyState(titleView)
            }
        }
    }

    /**
     * Open so subclasses can supply another loading indicator.
     */
    open fun createLoadingView(parent: ViewGroup): View {
        return ElnoniaProgressBar(parent.context)
    }

    /**
     * If the RecyclerView has already been collected, nothing happens.
     */
    fun setState(state: PropertyItemState) {
        CoroutineScope(Dispatchers.Main).launch {
            recyclerView.get()?.also { rv ->
                val newData = rv.data.map {
                    // Only the entry equal to this instance is replaced; calling setState again on
                    // the old instance afterwards finds no match, so later changes must go through
                    // the copy.
                    if (it == this@PropertyItemDefinition) {
                        PropertyItemDefinition(
                            property,
                            recyclerView,
                            layout,
                            content,
                            newValueGetter,
                            lifecycleOwner,
                            state
                        ).apply {
                            // These vars are not constructor arguments and must be copied by hand;
                            // a new mutable field needs its own line here.
                            newValueSetter = this@PropertyItemDefinition.newValueSetter
                            clickable = this@PropertyItemDefinition.clickable
                            isFill = this@PropertyItemDefinition.isFill
                        }
                    } else {
                        it
                    }
                }
                // The new list is built before clearing, because map reads the old contents.
                rv.data.clear()
                rv.data.addAll(newData)
                rv.notifyChanged()
            }
        }
    }
}
