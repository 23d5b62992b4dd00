/*
 * Adapts the shared settings overview item to spaces: it passes Application.WIKI with the
 * permission flag, request map and save callback to SettingOverviewItemDefinition, and supplies
 * space-specific labels, hints and the library icon. Each text getter resolves its string resource
 * again on every read.
 */
package com.evrovik.wiki

import com.evrovik.base.item.SettingOverviewItemDefinition
import com.evrovik.base.model.data.Application
import com.evrovik.base.tools.stringRes

open class SpaceOverviewItemDefinition(
    permission: Boolean,
    requestMap: Map<String, String>,
    saveChangedText: (String, String) -> Unit
) : SettingOverviewItemDefinition(
    Application.WIKI, permission, requestMap, saveChangedText
) {
    override val modelName: String
        get() = stringRes(R.string.space)

    override val titleHint: String
        get() = stringRes(R.string.edit_space_name_hint)

    override val titleHolder: String
        get() = stringRes(R.string.space_setting_name)

    override val identifierHolder: String
        get() = stringRes(R.string.space_setting_identifier)

    override val descriptionHint: String
        get() = stringRes(R.string.edit_space_description_hint)

    override val icon: Int
        get() = R.drawable.icon_library
}
