package com.evrovik.base.text.rich

/**
 * 段落对齐方式, value 为编辑器使用的字符串; toString 给出 value, 以便与 Active 的值比较.
 */
enum class Align(val value: String) {
    LEFT("left"), CENTER("center"), RIGHT("right");

    override fun toString() = value
}
