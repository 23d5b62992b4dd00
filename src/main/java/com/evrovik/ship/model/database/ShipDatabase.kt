package com.evrovik.ship.model.database

import com.elnonia.common.Elnonia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Each call starts a new IO coroutine; callers await the shared instance.
 */
fun getShipRoom() = CoroutineScope(Dispatchers.IO).async {
    ShipRoom.getInstance(Elnonia.applicationContext)
}

/**
 * The property form of getShipRoom(), as callers read it: `shipRoom.await()`.
 */
val shipRoom: Deferred<ShipRoom>
    @JvmName("shipRoom") get() = getShipRoom()
