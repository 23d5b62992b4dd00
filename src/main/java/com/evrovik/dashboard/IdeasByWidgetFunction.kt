package com.evrovik.dashboard

import com.evrovik.model.AppRepository

class IdeasByWidgetFunction : suspend (String, String) -> Unit {

    /**
     * Passes p1 and p2 in order; the call's result is discarded.
     */
    override suspend fun invoke(p1: String, p2: String) {
        AppRepository.getIdeasByWidget(p1, p2)
    }
}
