package com.evrovik.base.text.rich

/**
 * The values "link", "code" and "image" also appear in ActiveType, so a string alone does not
 * identify which enum it came from.
 */
enum class FocusType(val value: String) {
    /**
     * 标签：目前包括下列 标签
     * heading-6/heading-5/heading-4/heading-3/ heading-2 /heading-1/ paragraph/paragraph-small-gray
     */
    LABEL("label"),
    /**
     * 提示框
     */
    ALERT("alert"),
    /**
     * 布局
     * 目前有 TABLE TABLE_CELL
     */
    LAYOUT("layout"),
    /**
     * 链接
     */
    LINK("link"),
    /**
     * 代码
     * 代码块、行内代码
     */
    CODE("code"),

    DATE("date"),

    /**
     * 表格 cell aligin 和 头尾标注
     */
    TABLE_CELL("table-cell"),

    /**
     * 图片
     */
    IMAGE("image")


}
