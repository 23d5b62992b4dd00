/*
 * Shows a numeric property as a seek bar. Its initial progress is the parsed value truncated to
 * Int, and 0 when the value is absent or not a number. Binding disables row clicks and lets the
 * bar move only when permission is true. Each seek change is sent on the main thread to
 * newValueSetter as the raw value, its JSON form and the request value.
 */
package com.evrovik.base.property

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.widgets.SeekProgressBar
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgressPropertyItemDefinition(
    val property: Property,
    recyclerView: RecyclerView,
    layout: PropertyItemLayout,
    lifecycleOwner: LifecycleOwner
) : PropertyItemDefinition(
    property, WeakReference<RecyclerView>(recyclerView), layout, PropertyItemProgressContent(
        property.value?.let {
            property.parsedValue = property.parseValue(it, Number::class)
            property.parsedValue as? Number
        }?.toInt() ?: 0
    ), null, lifecycleOwner
) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        clickable = false
        // The view with id property_item_content must be a SeekProgressBar, or this cast throws.
        val seekProgressBar = itemView.findViewById<View>(R.id.property_item_content) as SeekProgressBar
        seekProgressBar.binding.progressBar.isEnabled = property.permission == true
        // change manually
        if (property.permission == true) {
            seekProgressBar.setOnSeekChange(lifecycleOwner.lifecycleScope, onSeekChange = {
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    newValueSetter?.setNewValue(it, it.toPropertyValue(), it)
                }
            })
        }
    }
}
