/*
 * Wraps the repository's per-widget wiki-page lookup in a callable object and returns the LiveData
 * it gives.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData

import com.evrovik.model.AppRepository
import com.evrovik.wiki.model.data.Page

class WikiPagesFetcher {
    suspend operator fun invoke(dashboardId: String, widgetId: String): LiveData<List<Page>> = AppRepository.getWikiPagesByWidget(dashboardId, widgetId)
}
