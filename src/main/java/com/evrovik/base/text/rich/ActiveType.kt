package com.evrovik.base.text.rich

/**
 * selection 可用类型
 */

enum class ActiveType(val value: String) {

    // 字体加粗
    BOLD("bold"),

    // 字体斜体
    ITALIC("italic"),


    // 字体下划线
    UNDERLINED("underlined"),

    // 字体删除线
    STRIKE("strike"),

    // 行内代码
    INLINE_CODE("inline-code"),

    // 有序列表
    NUMBERED_LIST("numbered-list"),

    // 无序列表
    BULLETED_LIST("bulleted-list"),

    // 链接
    LINK("link"),

    // 代码块
    CODE("code"),

    // @
    MENTION("mention"),

    // 工作项
    RELATION_WORK_ITEM("relation-work-item"),

    // 表情
    EMOJI ("emoji"),

    // 表格
     TABLE("table"),

    // 图片
     IMAGE("image"),

    // 分割线
    HR("hr"),

    // 左右对齐
    ALIGN("align"),


    // 标题
    HEADING("heading"),

    // 颜色 text-color
    COLOR("color"),

    // 高亮 background-color
    BACKGROUND_COLOR("background-color"),

    // 引用
    BLOCK_QUOTE("block-quote"),

    // 勾选 check-item
    CHECK_ITEM("check-item")


}
