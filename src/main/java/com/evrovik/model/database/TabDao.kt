package com.evrovik.model.database

import androidx.lifecycle.LiveData
import com.evrovik.base.model.EvroVikDao
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.transactionLiveData
import com.evrovik.model.data.FullTab
import com.evrovik.model.data.Tab
import com.evrovik.model.data.toFullTab

abstract class TabDao : EvroVikDao {

    abstract fun getTabs(): List<Tab>

    abstract fun getTabByApplication(application: Int): Tab

    abstract fun insertTab(tab: Tab)

    abstract fun insertTabs(tabs: List<Tab>)

    abstract fun deleteTabs()

    abstract fun updateTab(application: Int, isVisible: Boolean)

    abstract fun getLiveTabs(): LiveData<List<Tab>>

    /**
     * Deletes before inserting so tabs missing from the new list don't remain. An empty list
     * leaves no tabs stored.
     */
    open fun saveTabs(tabs: List<Tab>) {
        deleteTabs()
        insertTabs(tabs)
    }

    // Falls back to the defaults when no tabs are stored.
    suspend fun getFullTabs(getDefaults: () -> LinkedHashSet<FullTab>): TransactionLiveData<LinkedHashSet<FullTab>> {
        return appRoom.await().transactionLiveData("tab") {
            // getDefaults runs only when the stored tabs convert to an empty set. The
            // LinkedHashSet keeps tab order.
            getTabs().toFullTab().ifEmpty { getDefaults() }
        }
    }
}
