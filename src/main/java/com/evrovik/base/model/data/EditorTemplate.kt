package com.evrovik.base.model.data

/**
 * 编辑器模板数据
 */
data class EditorTemplate(val id: String,
                          val name: String,
                          val scope: EditorTemplateScope,
                          val visibility: EditorTemplateVisibility,
                          val content: String = ""
)
