/*
 * Maps a post list to WidgetContent for the widget fixed at construction; despite the nullable
 * type, it never returns null.
 */
package com.evrovik.dashboard

import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.model.data.Widget

internal class PostsToWidgetContent(private val widget: Widget): (List<PostWithProps>) -> WidgetContent? {
    override fun invoke(posts: List<PostWithProps>): WidgetContent? = WidgetContent(widget, posts)
}
