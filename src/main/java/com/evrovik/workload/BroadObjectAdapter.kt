/*
 * Holds the conditions, model type and result callback of one pending selection.
 */
package com.evrovik.workload

import com.evrovik.base.model.data.BroadObject

class BroadObjectAdapter(
    val childIds: List<String>,
    val modelType: String,
    val callback: (BroadObject) -> Unit
) {
}
