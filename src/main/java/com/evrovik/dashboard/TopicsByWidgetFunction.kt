/*
 * Suspend wrapper that asks the repository for a widget's topics within a dashboard and passes
 * back the resulting LiveData unchanged.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import com.evrovik.discuss.model.data.Topic
import com.evrovik.model.AppRepository

internal class TopicsByWidgetFunction {
    suspend operator fun invoke(dashboardId: String, widgetId: String): LiveData<List<Topic>> =
        AppRepository.getTopicsByWidget(dashboardId, widgetId)
}
