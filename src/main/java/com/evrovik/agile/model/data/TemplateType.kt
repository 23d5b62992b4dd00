/*
 * Lists the project template kinds, each holding the string value it is stored as and mapping to
 * an icon name.
 */
package com.evrovik.agile.model.data

import java.io.Serializable

enum class TemplateType(val value: String) : Serializable {
    SCRUM("scrum"),
    KANBAN("kanban"),
    WATERFALL("waterfall"),
    HYBRID("hybrid");

    /**
     * The when covers all four constants with no else, so adding a constant forces a new branch
     * here.
     */
    fun icon(): String {
        return when(this) {
            SCRUM -> {
                "sprint-square-fill"
            }
            KANBAN -> {
                "kanban-square-fill"
            }
            WATERFALL -> {
                "gantt-square-fill"
            }
            HYBRID -> {
                "hybrid-square-fill"
            }
        }
    }
}
