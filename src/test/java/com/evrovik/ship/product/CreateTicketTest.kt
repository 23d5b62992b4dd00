package com.evrovik.ship.product

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.shipItems

/** Create ticket: the typed title reaches the form and the server. */
@RunWith(RobolectricTestRunner::class)
class CreateTicketTest {

    private val app = shipGraph()

    @After
    fun tearDown() = app.close()

    @Test
    fun aTypedTitleIsSentWithTheNewTicket() {
        with(app) {
            createTicket(navController, CreateTicketAdapter("5f1000000000000000000001", "Mobile"))
            val create = waitFor { top as? CreateTicketFragment }
            typeTitle(create, create.viewModel.formPropertiesMap, "Widgets")
            pressCreate(create)
            waitFor { server.shipItems("tickets").map { it.get("title").asString }.takeIf { "Widgets" in it } }
            assertEquals(1, server.shipItems("tickets").count { it.get("title").asString == "Widgets" })
        }
    }
}
