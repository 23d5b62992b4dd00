package com.evrovik.base.widgets.dialog

/**
 * One row of a ListExpandableDialogFragment: its text and what a tap on it runs.
 */
data class ExpandableAction(
    val title: CharSequence,
    val onSelected: () -> Unit
)
