/*
 * Reloads a widget's wiki pages through the fetcher and ignores the returned LiveData.
 */
package com.evrovik.dashboard

import com.evrovik.model.data.Widget

suspend fun refreshWikiPages(fetch: WikiPagesFetcher, dashboardId: String, widget: Widget) {
    fetch.invoke(dashboardId, widget.id)
}
