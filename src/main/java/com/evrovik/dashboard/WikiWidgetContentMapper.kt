/*
 * Pairs each page list with the fixed widget to form WidgetContent; an empty list still yields
 * content.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.Widget
import com.evrovik.wiki.model.data.Page

class WikiWidgetContentMapper(private val widget: Widget) : (List<Page>) -> WidgetContent {
    override fun invoke(pages: List<Page>): WidgetContent = WidgetContent(widget, pages)
}
