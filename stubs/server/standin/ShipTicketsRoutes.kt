// Stand-in for the product's backend: the ship ticket detail's comment kinds and the pickers of its property rows.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// A ticket's comments keep their kind: one sent with "type": "public" is a customer comment (type 2 in
// GET .../comments?type=), any other an inner one (type 1); sending and deleting stay with shipComment.
// Seed (stubs/server/seed.ship-tickets.json): "ship_product_tags" {productId: [tags]}, "ship_product_companies"
// {productId: [{_id, name, logo, user_ids}]}; the company's users are its submitters. The idea selector pages a
// product's ideas (GET api/ship/ideas: product_ids, exclude_ids, keywords, ps, pi; the stand-in keeps no browse
// history, so every menu lists them all); relate-idea and related-ideas/{id} edit the ticket's idea_ids.

internal fun StandInServer.shipTicketsRoute(request: RecordedRequest, path: String): MockResponse? {
    val method = request.method
    fun match(pattern: String) = Regex(pattern).matchEntire(path)?.groupValues
    val query = request.url
    match("/api/ship/tickets/([^/]+)/comment")?.takeIf { method == "POST" }?.let { g ->
        val type = body(request).string("type")
        val answer = shipComment(request, path) ?: return null
        if (type.isNotEmpty()) shipItem("tickets", g[1])?.array("comments")?.lastOrNull()?.asJsonObject?.addProperty("type", type)
        return answer
    }
    match("/api/ship/tickets/([^/]+)/comments")?.takeIf { method == "GET" && query.queryParameter("type") != null }?.let { g ->
        val public = query.queryParameter("type") == "2"
        return authenticated(request) {
            val comments = shipItem("tickets", g[1])?.array("comments").orEmpty()
                .filter { (it.asJsonObject.string("type") == "public") == public }
            ok(JsonObject().apply {
                add("value", JsonArray().apply { comments.forEach { add(it.deepCopy()) } })
                add("references", JsonObject().apply { add("members", JsonArray().apply { users().forEach { add(profile(it)) } }) })
            })
        }
    }
    match("/api/ship/products/([^/]+)/tags")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) { value(seedEntry("ship_product_tags", g[1])) }
    }
    // The tags a ticket may take: those of its product (pilot_id names the product, or the ticket itself).
    if (path == "/api/ship/ticket/selectable-tags" && method == "GET") {
        val id = query.queryParameter("pilot_id").orEmpty()
        return authenticated(request) { value(seedEntry("ship_product_tags", shipItem("tickets", id)?.string("product_id") ?: id)) }
    }
    match("/api/ship/products/([^/]+)/company-search")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) {
            value(JsonArray().apply { seedEntry("ship_product_companies", g[1]).forEach { add(it.asJsonObject.apply { remove("user_ids") }) } })
        }
    }
    match("/api/ship/products/([^/]+)/user-search")?.takeIf { method == "GET" }?.let { g ->
        val company = seedEntry("ship_product_companies", g[1]).map { it.asJsonObject }
            .firstOrNull { it.string("_id") == query.queryParameter("company_id") }
        return authenticated(request) {
            value(JsonArray().apply { company?.array("user_ids")?.mapNotNull { user(it.asString) }?.forEach { add(profile(it)) } })
        }
    }
    if (path == "/api/ship/products/available/select-options" && method == "GET") {
        return authenticated(request) { value(seed.array("products").deepCopy()) }
    }
    if (path == "/api/ship/ideas" && method == "GET") {
        return authenticated(request) { session ->
            val excluded = query.queryParameter("exclude_ids").orEmpty().split(',')
            val keyword = query.queryParameter("keywords").orEmpty()
            val ideas = shipItems("ideas").filter {
                it.string("product_id") == query.queryParameter("product_ids") && (it.get("is_deleted")?.asInt ?: 0) == 0 &&
                    it.string("_id") !in excluded && (it.string("title").contains(keyword, true) || it.string("identifier").contains(keyword, true))
            }
            val ps = query.queryParameter("ps")?.toIntOrNull() ?: ideas.size.coerceAtLeast(1)
            val pi = query.queryParameter("pi")?.toIntOrNull() ?: 0
            fullShipItems(session, "ideas", ideas.drop(pi * ps).take(ps), single = false, pageCount = maxOf(1, (ideas.size + ps - 1) / ps))
        }
    }
    match("/api/ship/tickets/([^/]+)/relate-idea")?.takeIf { method == "POST" }?.let { g ->
        return authenticated(request) {
            val ticket = shipItem("tickets", g[1]) ?: return@authenticated failure(404, "ticket not found")
            val ideaId = body(request).string("idea_id")
            if (shipItem("ideas", ideaId) == null) return@authenticated failure(404, "idea not found")
            val ids = ticket.array("idea_ids").also { if (!ticket.has("idea_ids")) ticket.add("idea_ids", it) }
            if (ids.none { it.asString == ideaId }) ids.add(ideaId)
            ticket.getAsJsonObject("relation_data")?.addProperty("idea", ids.size())
            value(true)
        }
    }
    match("/api/ship/tickets/([^/]+)/related-ideas/([^/]+)")?.takeIf { method == "DELETE" }?.let { g ->
        return authenticated(request) {
            val ticket = shipItem("tickets", g[1]) ?: return@authenticated failure(404, "ticket not found")
            val ids = ticket.array("idea_ids")
            ids.firstOrNull { it.asString == g[2] }?.let { ids.remove(it) } ?: return@authenticated failure(404, "relation not found")
            ticket.getAsJsonObject("relation_data")?.addProperty("idea", ids.size())
            value(true)
        }
    }
    return null
}

private fun JsonArray?.orEmpty(): JsonArray = this ?: JsonArray()
