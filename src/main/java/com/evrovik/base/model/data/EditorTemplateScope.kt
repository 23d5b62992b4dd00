/*
 * Maps string keys to editor template scopes.
 */
package com.evrovik.base.model.data

/**
 * 编辑器模板作用域
 */
enum class EditorTemplateScope(val value: String) {
    WORK_CONTENT("work_content");
    

    companion object {
        /**
         * Returns null unless a key matches exactly and case-sensitively.
         */
        fun findByValue(value: String): EditorTemplateScope? {
            return values().find {
                it.value == value
            }
        }
    }
}
