/*
 * Lists a widget's spaces as rows and builds an unstyled count subtitle. Both use the same list,
 * cast from the widget content.
 */
package com.evrovik.dashboard.widgets

import com.evrovik.R
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.evrovik.wiki.model.data.Space
import com.elnonia.ui.recyclerview.ItemDefinition

class SpacesWidgetItemDefinition(private val widgetContent: WidgetContent) :
    ListWidgetItemDefinition(widgetContent.widget) {

    private val spaces = widgetContent.content as List<Space>
    override fun listItemDefinitions(): List<ItemDefinition> {
        return spaces.map {
            DashboardSpaceItemDefinition(
                widgetContent.widget,
                it
            )
        }
    }

    /**
     * Plain string concatenation, so the count carries no colour span. The suffix resource is
     * formatted with the space label as its argument.
     */
    override fun subtitle(): String {
        return R.string.total_prefix.stringRes() + spaces.size + R.string.total_suffix.stringRes(
            R.string.space.stringRes()
        )
    }

    override fun toAllFragment(): Int? {
        return R.id.action_mainFragment_to_dashboardSpacesFragment
    }
}
