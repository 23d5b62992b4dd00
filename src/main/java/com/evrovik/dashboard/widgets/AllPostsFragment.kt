/*
 * Treats a widget's content as a list of posts and builds the header text and rows that
 * DashboardAllItemsFragment shows. Each post becomes one DashboardPostItemDefinition, in list
 * order.
 */
package com.evrovik.dashboard.widgets

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.dashboard.DashboardAllItemsFragment
import com.evrovik.dashboard.WidgetContent
import com.evrovik.discuss.model.data.PostWithProps
import com.elnonia.ui.recyclerview.ItemDefinition

class AllPostsFragment : DashboardAllItemsFragment() {
  override fun subtitle(widgetContent: WidgetContent): CharSequence {
    // The cast checks only that content is a List; the element type is unchecked, so a wrong
    // element type fails only when a post is used.
    val posts = widgetContent.content as List<PostWithProps>
    val sb = SpannableStringBuilder()
    sb.append(stringRes(R.string.total_prefix))
    val len = SpannableString(posts.size.toString())
    // The span covers exactly the digits and is exclusive at both ends, so the suffix appended
    // after it is not coloured; for 12 posts only "12" takes text_base.
    len.setSpan(ForegroundColorSpan(colorRes(R.color.text_base)), 0, len.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    sb.append(len)
    sb.append("个讨论")
    return sb
  }

  override fun items(widgetContent: WidgetContent): List<ItemDefinition> {
    val posts = widgetContent.content as List<PostWithProps>
    val items = mutableListOf<ItemDefinition>()
    for (post in posts) {
      items.add(DashboardPostItemDefinition(widgetContent.widget, post))
    }
    return items
  }
}
