/*
 * Stores the tab bar's tabs in Room. saveTabs replaces the whole table in one transaction, so rows
 * get increasing rowids in the order of the list passed in. getFullTabs wraps the converted rows
 * in a LiveData tied to the "tab" table, and uses caller-supplied defaults when nothing is stored.
 */
package com.evrovik.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.base.model.EvroVikDao
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.transactionLiveData
import com.evrovik.model.data.FullTab
import com.evrovik.model.data.Tab
import com.evrovik.model.data.toFullTab

@Dao
abstract class TabDao : EvroVikDao {

    // By rowid: the order saveTabs inserted them in (the pinned order).
    @Query("select * from tab order by rowid")
    abstract fun getTabs(): List<Tab>

    @Query("select * from tab where application = :application")
    abstract fun getTabByApplication(application: Int): Tab

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTab(tab: Tab)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTabs(tabs: List<Tab>)

    @Query("delete from tab")
    abstract fun deleteTabs()

    /**
     * A call for an application with no row changes nothing.
     */
    @Query("update tab set isVisible = :isVisible where application = :application")
    abstract fun updateTab(application: Int, isVisible: Boolean)

    @Query("select * from tab order by rowid")
    abstract fun getLiveTabs(): LiveData<List<Tab>>

    @Transaction
    open fun saveTabs(tabs: List<Tab>) {
        // Deleting first drops tabs missing from the new list, and the transaction keeps readers
        // from seeing an empty table in between.
        deleteTabs()
        insertTabs(tabs)
    }

    // Falls back to the defaults when no tabs are stored.
    suspend fun getFullTabs(getDefaults: () -> LinkedHashSet<FullTab>): TransactionLiveData<LinkedHashSet<FullTab>> {
        return appRoom.await().transactionLiveData("tab") {
            // getDefaults is called only when the stored rows convert to an empty set.
            getTabs().toFullTab().ifEmpty { getDefaults() }
        }
    }
}
