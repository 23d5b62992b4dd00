/*
 * Groups a trigger string with its action, a DataLinkReplacement and a formatter for T values.
 */
package com.evrovik.base.widgets

import com.evrovik.base.text.DataLinkReplacement

data class MetadataProcessor<in T : Any>(
    val trigger: String,
    val doOnTrigger: () -> Unit,
    val replacement: DataLinkReplacement,
    val plainFormatter: (T) -> String
)
