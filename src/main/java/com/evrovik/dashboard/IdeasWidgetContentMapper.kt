/*
 * Wraps a list of ideas and the widget given at construction into one WidgetContent, for use as a
 * mapping function.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.Widget
import com.evrovik.ship.model.data.IdeaWithProps

class IdeasWidgetContentMapper(private val widget: Widget) :
    Function1<List<IdeaWithProps>, WidgetContent> {

    override fun invoke(ideas: List<IdeaWithProps>): WidgetContent {
        return WidgetContent(this.widget, ideas)
    }
}
