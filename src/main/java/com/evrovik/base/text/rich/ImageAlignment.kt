/*
 * Three image alignments; unlike Align, toString gives the enum name, not value.
 */
package com.evrovik.base.text.rich

/**
 * 图片对齐方式, value 为编辑器使用的字符串.
 */
enum class ImageAlignment(val value: String) {
    LEFT("left"), CENTER("center"), RIGHT("right")
}
