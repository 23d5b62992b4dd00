/*
 * Supplies a dashboard widget with one row per product and a subtitle giving the product count.
 * Both come from the same list, which is cast from the widget content at construction.
 */
package com.evrovik.dashboard.widgets

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.ListWidgetItemDefinition
import com.evrovik.dashboard.WidgetContent
import com.evrovik.ship.model.data.Product
import com.elnonia.ui.recyclerview.ItemDefinition

class ProductWidgetItemDefinition(
    private val widgetContent: WidgetContent
) : ListWidgetItemDefinition(widgetContent.widget) {
    /**
     * Non-List or null content falls back to an empty list, so the widget shows no rows and a
     * count of 0.
     */
    private val products = widgetContent.content as? List<Product> ?: emptyList()
    override fun listItemDefinitions(): List<ItemDefinition> {
        return products.map { DashboardProductItemDefinition(widgetContent.widget, it) }
    }

    override fun subtitle(): CharSequence = SpannableStringBuilder().apply {
        append(R.string.total_prefix.stringRes())
        // The count alone is tinted through the spannableString helper, placed between the shared
        // prefix resource and a fixed literal suffix.
        append(
            products.size.toString().spannableString(ForegroundColorSpan(R.color.text_base.colorRes()))
        )
        append("个产品")
    }

    override fun toAllFragment(): Int? = R.id.action_mainFragment_to_allProductsFragment
}
