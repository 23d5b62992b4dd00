package com.elnonia.ui.recyclerview

/**
 * item 属性项
 */
data class ContentItem<T>(
    val value: T,
    val comparator: ContentItemComparator<T>? = null
)
