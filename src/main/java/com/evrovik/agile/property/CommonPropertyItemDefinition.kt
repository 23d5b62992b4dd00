/*
 * Builds one property row for a list. viewCreator inflates a shared layout, puts the subclass's
 * content view into its placeholder and loads the constraint states. bind then keeps the root,
 * reapplies the stored loading state, sets the name label, hands the content view to
 * bindContentView and wires a click. On a click, newValue obtains a value on the main thread and
 * stores it in the background, and CommonNewValue switches the row to loading first. _state
 * outlives any single view, so a rebound row shows the same state.
 */
package com.evrovik.agile.property

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemPropertyCommonBinding
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Property
import com.evrovik.base.model.data.Property as BaseProperty
import com.evrovik.base.tools.ConstraintLoadingState
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.ContentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  对 [PropertyItemDefinition] 的简单封装。简化 [PropertyItemDefinition] 创建。只需要实现
 *  [createContentView]、[bindContentView] 和 [newValue] 即可。
 *  [createContentView] 创建的 View 会被放入占位布局中，并在 [bindContentView] 中传回。
 */
abstract class CommonPropertyItemDefinition(val property: Property) : PropertyItemDefinition {

    /**
     * Holds the root of the last bound view; before the first bind, setState only records the
     * state.
     */
    val constraintLayout = Var<ConstraintLayout?>()

    private val _state = Var<ConstraintLoadingState?>()

    fun setState(state: ConstraintLoadingState) {
        _state.value = state
        // The posted block reads constraintLayout again when it runs, so a view bound in between
        // gets the state.
        constraintLayout.value?.post {
            constraintLayout.value?.setState(
                when (state) {
                    // ERROR shows the same constraint set as COMMON, and only LOADING selects the
                    // loading set.
                    ConstraintLoadingState.COMMON,
                    ConstraintLoadingState.ERROR -> R.id.common
                    ConstraintLoadingState.LOADING -> R.id.loading
                    else -> R.id.common
                },
                0,
                0
            )
        }
    }

    /**
     * Falls back to COMMON when setState has never been called.
     */
    private fun getState() = _state.value ?: ConstraintLoadingState.COMMON

    private var _payload: Any? = null
    val payload: Any?
        get() = _payload

    override fun setPayload(payload: Any?) {
        _payload = payload
    }

    /**
     * Until setDynamicGetPayload is called, getPayload returns Unit, not null.
     */
    private var _getPayload: () -> Any? = { }

    override fun setDynamicGetPayload(getPayload: () -> Any?) {
        _getPayload = getPayload
    }

    val getPayload: () -> Any?
        get() = _getPayload

    /**
     * Subclasses supply getNewValue; setNewValue sends a BaseProperty copy of property with
     * toRequestValue's result and never switches back to COMMON itself.
     */
    abstract inner class CommonNewValue<T> : NewValue<T> {
        override suspend fun setNewValue(newValue: T) {
            setState(ConstraintLoadingState.LOADING)
            AgileRepository.setProperty(property.run { BaseProperty(key, name, propertyKey, rawKey, type, id, workItemId) }, toRequestValue(newValue))
        }
    }

    /**
     * The property name is always the first item, followed by the subclass's contentViewContent.
     */
    override fun content(): Array<ContentItem<*>> = mutableListOf<ContentItem<*>>().apply {
        add(ContentItem(property.name))
        addAll(contentViewContent())
    }.toTypedArray()

    /**
     * The cast assumes the root built by viewCreator; any other view throws ClassCastException.
     */
    override fun bind(itemView: View) {
        (itemView as ConstraintLayout).also {
            constraintLayout.value = it
        }

        setState(getState())

        itemView.findViewById<TextView>(R.id.nameTextView).text = property.name

        val placeholder =
            itemView.findViewById<FrameLayout>(R.id.placeholder).findViewById<View>(R.id.item_property_placeholder_content)

        bindContentView(placeholder)

        itemView.setOnClickListener {
            // Each click launches on a new IO scope; a null newValue ends the coroutine without
            // doing anything.
            CoroutineScope(Dispatchers.IO).launch {
                @Suppress("UNCHECKED_CAST")
                val newValue = (this@CommonPropertyItemDefinition.newValue ?: return@launch) as NewValue<Any?>

                // the value is picked on the main thread, then saved in the background
                val setNewValue = withContext(Dispatchers.Main) {
                    newValue.getNewValue(itemView)
                }

                // Runs on an IO thread; setState changes the view only through post.
                newValue.setNewValue(setNewValue)
            }
        }

    }

    override fun key() = property.key

    override fun type() = property.type

    /**
     * The content view gets its id before it is added, so bind can find it inside the placeholder.
     */
    override fun viewCreator(): (ViewGroup) -> View = {
        val binding = ItemPropertyCommonBinding.inflate(LayoutInflater.from(it.context), it, false)
        val placeholderView = createContentView(binding.placeholder).also { view ->
            view.id = R.id.item_property_placeholder_content
        }
        binding.placeholder.addView(placeholderView)
        binding.root.apply {
            // Loads the common and loading states that setState selects by id.
            loadLayoutDescription(R.xml.item_property_common_state)
        }
    }
}
