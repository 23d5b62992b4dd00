/*
 * Feeds each image item's icon view and URI data to a collector, skipping items that are unbound
 * or whose file yields no data.
 */
package com.evrovik.base.file

import com.evrovik.base.image.ImageUriDataCollector

internal class ImageUriCollectAction(
    private val allImageItems: List<FileItemDefinition>
) : (ImageUriDataCollector) -> Unit {
    override fun invoke(collector: ImageUriDataCollector) {
        allImageItems.forEach {
            val view = it.binding?.icon
            val data = it.file.toImageUriData()
            if (view != null && data != null) {
                collector.collect(view, data)
            }
        }
    }

}
