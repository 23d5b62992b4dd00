/*
 * Dashboard alias of the recent pages view model, adding no behaviour.
 */
package com.evrovik.dashboard

import com.evrovik.wiki.RecentPagesViewModel

class DashboardWikiViewModel: RecentPagesViewModel()
