/*
 * Republishes a computed value each time Room reports that any of the given tables changed.
 */
package com.evrovik.base.model

import androidx.lifecycle.MediatorLiveData
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/**
 * 在指定表失效时重新计算并发布结果的 LiveData
 */
class TransactionLiveData<T: Any> (
    roomDatabase: RoomDatabase,
    tableNames: Array<String>,
    computeFunction: () -> T?
) :
    MediatorLiveData<T>() {

    init {
        // The tracker's LiveData reruns computeFunction off the main thread. With inTransaction
        // false, that computation is not wrapped in a database transaction.
        val data = roomDatabase
            .invalidationTracker
            .createLiveData(
                tableNames = tableNames,
                inTransaction = false,
                computeFunction = Callable(computeFunction)
            )
        // The source runs only while this mediator has active observers.
        addSource(data) { next ->
            postValue(next)
        }
    }
}
