/*
 * Shows a discussion topic row in a dashboard widget, with the favorite control off and per-widget
 * tag and transition name.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.discuss.TopicItemDefinition
import com.evrovik.discuss.model.data.Topic
import com.evrovik.model.data.Widget

class DashboardTopicItemDefinition(private val widget: Widget, private val topic: Topic) :
    TopicItemDefinition(topic) {

    init {
        // Set at construction, so it is already false before the first bind.
        showFavorite = false
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        itemView.transitionName = "${widget.id}_${topic.id}"
    }
}
