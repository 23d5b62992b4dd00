/*
 * Template visibilities with integer codes and titles, found by code.
 */
package com.evrovik.base.model.data

import com.evrovik.base.R
import com.evrovik.base.tools.stringRes

/**
 * 编辑器模板可见性
 */
enum class EditorTemplateVisibility(val value: Int, val title: String) {
    /**
     * stringRes runs once, when the enum initialises, so titles stay fixed afterwards.
     */
    PERSONAL(1, stringRes(R.string.editor_template_visibility_personal)),
    TEAM(3, stringRes(R.string.editor_template_visibility_team));

    companion object {
        /**
         * Only 1 and 3 match; any other code gives null.
         */
        fun findByValue(value: Int): EditorTemplateVisibility? {
            return values().find {
                it.value == value
            }
        }
    }
}
