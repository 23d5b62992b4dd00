package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Optional

data class Project(
    override val id: String,
    val name: String,
    val namePinYin: String,
    val createdAt: Long,
    val updatedAt: Long,
    val isFavorite: Int,
    // 0 敏捷 1 项目管理 2 自定义项目 3 自定义敏捷 4 个人进度跟踪
    val templateType: TemplateType,
    override val color: String,
    val identifier: String,
    val description: String,
    // 结合 me 判断权限，为空字符串说明没有任何权限
    val permissions: String = ""
) : Optional {
    override val text = name
    override val icon: String = ""
    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and copy resets it to 0.
     */
    var localPosition = 0
}
