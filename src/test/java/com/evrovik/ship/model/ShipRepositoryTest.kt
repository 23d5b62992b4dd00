package com.evrovik.ship.model

import com.evrovik.ship.model.database.shipRoom
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShipRepositoryTest {

    private val server = StandInServer()

    @Before
    fun setUp() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun productsOfThePlanLoadIntoRoomAndFollowFavouriting() = runBlocking(Dispatchers.IO) {
        // The products tab: only planned products, placed by their plan index or, without one, by
        // plan and slot (plan 1, slot 2 gives 120); favourites and the default colour from the entities.
        ShipRepository.updateProducts()
        val products = shipRoom.await().productDao().getProducts()
        assertEquals(
            listOf(Triple("MOB", 1, 120), Triple("POR", 0, 5)),
            products.map { Triple(it.identifier, it.isFavorite, it.localPosition) }
        )
        assertEquals("#56ABFB", products.first { it.identifier == "POR" }.color)

        // Favouriting flips the server's state; the next refresh brings it into Room.
        assertTrue(ShipRepository.changeProductFavouriteState(products.first { it.identifier == "POR" }))
        ShipRepository.changeProductFavouriteState(products.first { it.identifier == "MOB" })
        ShipRepository.updateProducts()
        assertEquals(
            mapOf("MOB" to 0, "POR" to 1),
            shipRoom.await().productDao().getProducts().associate { it.identifier to it.isFavorite }
        )
    }
}
