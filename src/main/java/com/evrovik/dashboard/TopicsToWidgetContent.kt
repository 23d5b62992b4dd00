/*
 * Wraps a topic list with the fixed widget into WidgetContent; it never returns null despite the
 * nullable type.
 */
package com.evrovik.dashboard

import com.evrovik.discuss.model.data.Topic
import com.evrovik.model.data.Widget

internal class TopicsToWidgetContent(private val widget: Widget) : (List<Topic>) -> WidgetContent? {
    override fun invoke(topics: List<Topic>): WidgetContent? = WidgetContent(widget, topics)
}
