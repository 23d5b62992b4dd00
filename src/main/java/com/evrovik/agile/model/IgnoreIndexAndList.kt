/*
 * No-op callback that discards a page index and its work items.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem

val IgnoreIndexAndList: (Int, List<FullWorkItem>) -> Unit = { _, _ ->
}
