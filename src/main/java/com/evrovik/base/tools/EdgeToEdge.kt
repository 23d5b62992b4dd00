package com.evrovik.base.tools

/**
 * margin and padding
 */
object EdgeToEdge {
    /**
     * Each flag is a separate bit, so combine them with or and test them with and.
     */
    const val PADDING_LEFT = 0x00000001
    const val PADDING_TOP = 0x00000002
    const val PADDING_RIGHT = 0x00000004
    const val PADDING_BOTTOM = 0x00000008

    const val MARGIN_LEFT = 0x00000010
    const val MARGIN_TOP = 0x00000020
    const val MARGIN_RIGHT = 0x00000040
    const val MARGIN_BOTTOM = 0x00000080
}
