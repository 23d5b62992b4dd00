package com.evrovik.wiki

import com.evrovik.base.item.SettingOverviewItemDefinition
import com.evrovik.base.model.data.Application
import com.evrovik.base.tools.stringRes

/**
 * Uses the shared settings overview under Application.WIKI. Constructor arguments pass through
 * unchanged, and only the wiki-space strings and icon are supplied here.
 */
open class SpaceOverviewItemDefinition(
    permission: Boolean,
    requestMap: Map<String, String>,
    saveChangedText: (String, String) -> Unit
) : SettingOverviewItemDefinition(
    Application.WIKI, permission, requestMap, saveChangedText
) {
    override fun getModelName(): String {
        return stringRes(R.string.space)
    }

    override fun getTitleHint(): String {
        return stringRes(R.string.edit_space_name_hint)
    }

    override fun getTitleHolder(): String? {
        return stringRes(R.string.space_setting_name)
    }

    override fun getIdentifierHolder(): String? {
        return stringRes(R.string.space_setting_identifier)
    }

    override fun getDescriptionHint(): String {
        return stringRes(R.string.edit_space_description_hint)
    }

    /**
     * The same icon that space list rows use.
     */
    override fun getIcon(): Int {
        return R.drawable.icon_library
    }
}
