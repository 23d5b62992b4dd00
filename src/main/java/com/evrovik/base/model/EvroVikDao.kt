package com.evrovik.base.model

import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

interface EvroVikDao {
    @RawQuery
    fun _closeSynchronous(query: SupportSQLiteQuery): Int

    /**
     * 关闭 SQLite 的同步写入
     */
    fun closeSynchronous() {
        // PRAGMA synchronous { 0 | OFF | 1 | NORMAL | 2 | FULL | 3 | EXTRA };
        _closeSynchronous(SimpleSQLiteQuery("PRAGMA synchronous = OFF;"))
    }
}
