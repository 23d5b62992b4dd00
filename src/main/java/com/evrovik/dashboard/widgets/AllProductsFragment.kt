/*
 * Treats a widget's content as a list of products and turns it into a count subtitle and one
 * DashboardProductItemDefinition row per product. Empty content gives an empty row list and a
 * count of "0".
 */
package com.evrovik.dashboard.widgets

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.evrovik.ship.model.data.Product
import com.elnonia.ui.recyclerview.ItemDefinition

class AllProductsFragment : DashboardAllItemsFragment() {
  override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
    // The element type is not checked by this cast, so a mismatch surfaces only when a product is
    // read.
    val products = widgetContent.content as List<Product>
    val items = mutableListOf<ItemDefinition>()
    for (product in products) {
      items.add(DashboardProductItemDefinition(widgetContent.widget, product))
    }
    return items
  }

  override fun subtitle(widgetContent: WidgetContent): CharSequence {
    val products = widgetContent.content as List<Product>
    val sb = SpannableStringBuilder()
    sb.append(stringRes(R.string.total_prefix))
    // The count string is paired with a text_base colour span by spannableString before it joins
    // the builder, between the prefix and the fixed suffix.
    val len = spannableString(products.size.toString(), ForegroundColorSpan(colorRes(R.color.text_base)))
    sb.append(len)
    sb.append("个产品")
    return sb
  }
}
