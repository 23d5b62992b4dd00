/*
 * Pushes download progress from a flow into a row's progress view, switching to the main thread
 * for each update.
 */
package com.evrovik.base.file

import com.evrovik.base.R
import com.evrovik.base.databinding.ItemFileBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ProgressCollector(
    private val binding: ItemFileBinding,
    private val definition: FileItemDefinition
) : FlowCollector<Number> {

    override suspend fun emit(value: Number) {
        // Fractions are truncated, so 42.9 becomes 42.
        val int = value.toInt()
        // Only update while the view is still bound to this item
        if (binding.root.getTag(R.id.key_tag) == definition.key) {
            // The progress view must be updated on the main thread.
            withContext(Dispatchers.Main) {
                binding.downloadProgress.setCurrent(int)
            }
        }
    }

}
