/*
 * A no-argument suspend action that reruns the stored sprint lookup with a fixed dashboard id and
 * widget id.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData

import com.evrovik.agile.model.data.Sprint
import com.evrovik.model.data.Widget

class SprintsRefreshBlock(private val function: suspend (String, String) -> LiveData<List<Sprint>>,
                          private val dashboardId: String,
                          private val widget: Widget) : suspend () -> Unit {

    override suspend operator fun invoke() {
        // The returned LiveData is not kept.
        function(dashboardId, widget.id)
    }
}
