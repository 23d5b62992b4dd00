/*
 * Reuses the discussion post row and adds the widget group tag. It also sets a transition name of
 * widget id and post id, which keeps the name distinct when one post appears in several widgets.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.discuss.PostItemDefinition
import com.evrovik.discuss.model.data.PostWithProps
import com.evrovik.model.data.Widget

class DashboardPostItemDefinition(
    private val widget: Widget,
    private val postWithProps: PostWithProps
) : PostItemDefinition(postWithProps) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        itemView.transitionName = "${widget.id}_${postWithProps.post.id}"
    }
}
