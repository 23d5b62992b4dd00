package com.evrovik.model.data

/**
 * tag holds a TabEnum value; toFullTab drops tabs whose tag matches none.
 */
data class Tab(
    val application: Int,
    val isVisible: Boolean,
    val tag: String
)
