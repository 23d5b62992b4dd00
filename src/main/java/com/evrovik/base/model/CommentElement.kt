/*
 * Kinds of element that can carry comments, each with its title.
 */
package com.evrovik.base.model

enum class CommentElement(val title: String) {

    WORK_ITEMS("work-items"),
    PAGES("pages"),
    PHASE("phases"),
    TICKET("tickets"),
    IDEAS("ideas")

}
