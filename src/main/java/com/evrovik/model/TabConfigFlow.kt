/*
 * Turns each Preferences snapshot into the tab application keys to show: the stored
 * comma-separated value is mapped to keys, -2 and -4 are added, and only keys in
 * minExistApplications are kept. If no value is stored, null is emitted.
 */
package com.evrovik.model

import androidx.datastore.preferences.core.Preferences
import com.evrovik.base.model.data.cachedAvailableTabKey
import com.evrovik.base.model.data.toApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TabConfigFlow(
    private val upstream: Flow<Preferences>,
    private val minExistApplications: List<Int>
) : Flow<List<Int>?> {
    override suspend fun collect(collector: FlowCollector<List<Int>?>) {
        upstream.collect { preferences ->
            val availableTabs = preferences[cachedAvailableTabKey()]
                ?.split(",")
                ?.map { it.toApplication().key }
                ?.toMutableSet()?.apply {
                    //始终加入 key 为 -2 和 -4 的应用
                    add(-2)
                    add(-4)
                }
                ?.filter { minExistApplications.contains(it) }
            // The set drops duplicates and keeps first-seen order, and -2 and -4 survive only if
            // minExistApplications contains them.
            collector.emit(availableTabs)
        }
    }
}
