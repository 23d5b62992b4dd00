package com.evrovik.model.data

/**
 * 微线条类型
 * @property type String
 */
enum class FeedType(
    val type: String
) {
    /**
     * Only entry, so it is also the fallback for any unknown type.
     */
    FEATURE("feature")
}
