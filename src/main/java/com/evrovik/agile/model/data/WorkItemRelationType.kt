/*
 * Lists the relation kinds between work items, each with a numeric value, a color converted from a
 * hex string, a Chinese title and an English title, which is left empty for the first three.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.tools.toColor

enum class WorkItemRelationType(val value: Int, val color: Int, val title: String, val englishTitle: String) {
    MENTION(1, "#d287f8".toColor(), "提及", ""),
    CLONE(2, "#a9e072".toColor(), "拷贝", ""),
    CLONE_BY(3, "#56abfb".toColor(), "副本", ""),
    DUPLICATE(4, "#5DCFFF".toColor(), "重复", "duplicates"),
    RELATE(5, "#868AF6".toColor(), "关联", "relates"),
    CAUSE(6, "#F6C659".toColor(), "原因", "causes"),
    CAUSED_BY(7, "#73D897".toColor(), "结果", "is caused by"),
    BLOCK(8, "#FA8888".toColor(), "阻塞", "blocks"),
    BLOCKED_BY(9, "#FF9F73".toColor(), "被阻塞", "is blocked by")
}
