/*
 * Maps each model kind to its lowercase, hyphenated plural string.
 */
package com.evrovik.base.model.data

enum class Model(val value: String) {
    WORK_ITEM("work-items"),
    IDEA("ideas"),
    TICKET("tickets"),
    PAGE("pages"),
    PHASE("phases"),
    POST("posts"),
    SPACE("spaces"),
    PROJECT("projects")
}
