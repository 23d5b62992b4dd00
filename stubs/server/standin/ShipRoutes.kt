// Stand-in for the product's backend: the ship part's idea and ticket routes (lists, detail, edits, create, search).
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (stubs/server/seed.ship.json): "ideas" and "tickets" [{_id, product_id, identifier, title, state_id,
// assignee, priority, ...; ideas: suite_id; tickets: idea_ids}], "ship_states" {ideas|tickets: [{_id, name,
// color, type, selectable}]}, "ship_properties" {ideas|tickets: [property definitions; a lookup (states, members, products, tags, companies, ticket_types) names the references that resolve the ids items keep]}, "ship_creation_templates"
// {ideas|tickets: [{raw_key, layout, validators, from}]}, "ship_form_properties" [the create form's product_id and
// suite_id definitions], "ship_property_layouts" {ideas|tickets: {property_groups, property_bindings}}, "ship_ticket_types" {productId: [{_id, name, color, icon}]}. Items carry no permissions in the seed: the server gives a
// member of the item's team every ship permission.

internal fun StandInServer.shipRoute(request: RecordedRequest, path: String): MockResponse? {
    val method = request.method
    fun match(pattern: String) = Regex(pattern).matchEntire(path)?.groupValues
    match("/api/ship/products/([^/]+)/idea/content")?.takeIf { method == "POST" }?.let { g ->
        return authenticated(request) { shipList(it, "ideas", g[1], request) }
    }
    match("/api/ship/products/([^/]+)/ticket/views/([^/]+)/content")?.takeIf { method == "POST" }?.let { g ->
        return authenticated(request) { shipList(it, "tickets", g[1], request) }
    }
    match("/api/ship/products/([^/]+)/addons/([^/]+)/visible/views(?:/([^/]+))?")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) { ticketViews(g[2], g[3].ifEmpty { null }) }
    }
    match("/api/ship/products/([^/]+)/(idea|ticket)/creation-template/properties")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) { creationTemplate("${g[2]}s") }
    }
    match("/api/ship/products/([^/]+)/ticket-type/settings")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) { value(seedEntry("ship_ticket_types", g[1])) }
    }
    match("/api/ship/products/([^/]+)/direct/suites")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) { value(seedEntry("idea_suites", g[1])) }
    }
    match("/api/ship/products/([^/]+)/members")?.takeIf { method == "GET" }?.let {
        return authenticated(request) { session ->
            ok(JsonObject().apply { add("value", JsonArray().apply { teamMembers(session).forEach { add(it) } }) })
        }
    }
    match("/api/ship/products/([^/]+)/member-uids")?.takeIf { method == "GET" }?.let {
        return authenticated(request) { session ->
            value(JsonArray().apply { teamMembers(session).forEach { add(it.string("uid")) } })
        }
    }
    match("/api/ship/products/([^/]+)/(idea/batch/state|ticket/batch/change-state)")?.takeIf { method == "PUT" }?.let { g ->
        val model = if (g[2].startsWith("idea")) "ideas" else "tickets"
        return authenticated(request) { setShipState(model, body(request)) }
    }
    if (path == "/api/ship/idea" || path == "/api/ship/ticket") {
        if (method == "POST") return authenticated(request) { createShipItem(it, "${path.substringAfterLast('/')}s", body(request)) }
    }
    if (path == "/api/ship/idea/batch/remove" && method == "DELETE") {
        return authenticated(request) { session ->
            body(request).array("idea_ids").forEach { id -> shipItem("ideas", id.asString)?.let { markDeleted(it, session) } }
            value(true)
        }
    }
    // The ideas of a ticket (its idea_ids) and the ideas or tickets of a work item (their work_item_ids), as full
    // items; other relations are answered from "relations".
    val principal = request.url.queryParameter("principal_name")
    val target = request.url.queryParameter("target_name")
    if (path == "/api/ladon/relation/related-items" && method == "GET" &&
        ((principal == "ticket" && target == "idea") || (principal == "work_item" && (target == "idea" || target == "ticket")))
    ) {
        return authenticated(request) { session ->
            val principalId = request.url.queryParameter("principal_id").orEmpty()
            val related = if (principal == "ticket") {
                val ids = shipItem("tickets", principalId)?.array("idea_ids")?.map { it.asString }.orEmpty()
                shipItems("ideas").filter { it.string("_id") in ids }
            } else {
                shipItems("${target}s").filter { item -> item.array("work_item_ids").any { it.asString == principalId } }
            }
            fullShipItems(session, "${target}s", related, single = false)
        }
    }
    match("/api/ladon/enterprise-search/(idea|ticket)")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) { search("${g[1]}s", request) }
    }
    match("/api/ship/(ideas|tickets)/([^/]+)/selectable-states")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) { value(shipStates(g[1])) }
    }
    match("/api/ship/(ideas|tickets)/([^/]+)/comments")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) {
            ok(JsonObject().apply {
                add("value", shipItem(g[1], g[2])?.get("comments")?.deepCopy() ?: JsonArray())
                add("references", JsonObject().apply { add("members", JsonArray().apply { users().forEach { add(profile(it)) } }) })
            })
        }
    }
    match("/api/ship/ideas/([^/]+)/related-(tickets|customers|competitors)")?.takeIf { method == "GET" }?.let { g ->
        return authenticated(request) { session -> relatedToIdea(session, g[1], g[2]) }
    }
    match("/api/ship/ideas/([^/]+)/customers/total")?.takeIf { method == "GET" }?.let {
        return authenticated(request) { value(0) }
    }
    match("/api/ship/(ideas|tickets)/([^/]+)/participants")?.takeIf { method == "POST" || method == "DELETE" }?.let { g ->
        return authenticated(request) { participants(g[1], g[2], body(request), method == "POST") }
    }
    match("/api/ship/(ideas|tickets)/([^/]+)/property")?.takeIf { method == "PUT" }?.let { g ->
        return authenticated(request) {
            val item = shipItem(g[1], g[2]) ?: return@authenticated failure(404, "not found")
            val body = body(request)
            item.add(body.string("key"), body.get("value") ?: com.google.gson.JsonNull.INSTANCE)
            value(true)
        }
    }
    match("/api/ship/(ideas|tickets)/([^/]+)/restore")?.takeIf { method == "PUT" }?.let { g ->
        return authenticated(request) {
            val item = shipItem(g[1], g[2]) ?: return@authenticated failure(404, "not found")
            item.addProperty("is_deleted", 0)
            value(true)
        }
    }
    match("/api/ship/(ideas|tickets)/([^/]+)")?.let { g ->
        return when (method) {
            "GET" -> authenticated(request) { session ->
                val item = shipItem(g[1], g[2]) ?: return@authenticated failure(404, "not found")
                fullShipItems(session, g[1], listOf(item), single = true)
            }
            "DELETE" -> authenticated(request) { session ->
                val item = shipItem(g[1], g[2]) ?: return@authenticated failure(404, "not found")
                markDeleted(item, session)
                value(true)
            }
            else -> null
        }
    }
    // The header edits: PUT api/ship/{ideas|tickets}/{id}/{key} with {key: value}.
    match("/api/ship/(ideas|tickets)/([^/]+)/([^/]+)")?.takeIf { method == "PUT" }?.let { g ->
        return authenticated(request) {
            val item = shipItem(g[1], g[2]) ?: return@authenticated failure(404, "not found")
            body(request).entrySet().forEach { (key, value) -> item.add(key, value) }
            value(true)
        }
    }
    return null
}

internal fun StandInServer.shipItems(model: String): List<JsonObject> = seedArray(model).map { it.asJsonObject }

internal fun StandInServer.shipItem(model: String, id: String): JsonObject? =
    shipItems(model).firstOrNull { it.string("_id") == id }

internal fun StandInServer.shipStates(model: String): JsonArray =
    seed.getAsJsonObject("ship_states")?.getAsJsonArray(model)?.deepCopy() ?: JsonArray()

internal fun StandInServer.teamMembers(session: StandInServer.Session): List<JsonObject> =
    team(session.teamId).array("members").mapNotNull { user(it.asJsonObject.string("uid")) }.map { profile(it) }

internal fun StandInServer.markDeleted(item: JsonObject, session: StandInServer.Session) {
    item.addProperty("is_deleted", 1)
    item.addProperty("deleted_by", session.uid)
    item.addProperty("deleted_at", System.currentTimeMillis() / 1000)
}

/** Items with their references, as the app's parsers read them: properties, states, members, product. */
internal fun StandInServer.fullShipItems(session: StandInServer.Session, model: String, items: List<JsonObject>, single: Boolean, pageCount: Int = 1): MockResponse {
    val permissions = if (team(session.teamId).array("members").any { it.asJsonObject.string("uid") == session.uid }) "1".repeat(128) else ""
    val values = items.map { item ->
        item.deepCopy().apply {
            addProperty("permissions", permissions)
            if (!has("comments")) add("comments", JsonArray())
            if (!has("relation_data")) add("relation_data", JsonObject())
            addProperty("whole_identifier", item.string("identifier"))
        }
    }
    val product = seed.array("products").map { it.asJsonObject }.firstOrNull { it.string("_id") == items.firstOrNull()?.string("product_id") }
    return ok(JsonObject().apply {
        if (single) add("value", values.first()) else add("value", JsonArray().apply { values.forEach { add(it) } })
        add("references", JsonObject().apply {
            add("properties", seed.getAsJsonObject("ship_properties")?.getAsJsonArray(model)?.deepCopy() ?: JsonArray())
            add("states", shipStates(model))
            add("members", JsonArray().apply { users().forEach { add(profile(it)) } })
            product?.let { add("product", it.deepCopy()) }
            seed.getAsJsonObject("ship_property_layouts")?.getAsJsonObject(model)?.entrySet()?.forEach { (k, v) -> add(k, v.deepCopy()) }
            // What the other properties' lookups name: the products, and the tags, customer companies and ticket
            // types of the items' products (the items keep their ids).
            val productIds = items.map { it.string("product_id") }.distinct()
            fun ofProducts(key: String) = JsonArray().apply { productIds.forEach { addAll(seedEntry(key, it)) } }
            add("products", seed.array("products").deepCopy())
            add("tags", ofProducts("ship_product_tags"))
            add("companies", ofProducts("ship_product_companies").onEach { it.asJsonObject.remove("user_ids") })
            add("ticket_types", ofProducts("ship_ticket_types"))
        })
        add("meta", JsonObject().apply { add("pagination", JsonObject().apply { addProperty("page_count", pageCount) }) })
    })
}

/** A page of a product's ideas (of a suite) or tickets, filtered by keyword and sorted as the view asks. */
internal fun StandInServer.shipList(session: StandInServer.Session, model: String, productId: String, request: RecordedRequest): MockResponse {
    val view = body(request).getAsJsonObject("view") ?: JsonObject()
    val keyword = view.getAsJsonObject("search")?.get("keywords")?.takeIf { it.isJsonPrimitive }?.asString
    val suiteId = request.url.queryParameter("suite_id")
    val sortBy = view.get("sort_by")?.takeIf { it.isJsonPrimitive }?.asString ?: "identifier"
    val direction = (if (model == "ideas") view.get("sort_type") else view.get("sort_direction"))
        ?.takeIf { it.isJsonPrimitive }?.asInt ?: -1
    var items = shipItems(model).filter {
        it.string("product_id") == productId && (it.get("is_deleted")?.asInt ?: 0) == 0 &&
            (suiteId.isNullOrEmpty() || it.string("suite_id") == suiteId)
    }
    if (!keyword.isNullOrEmpty()) {
        items = items.filter { it.string("title").contains(keyword, true) || it.string("identifier").contains(keyword, true) }
    }
    // The view's conditions (a tickets view's query): eq (1) and in (6) keep the items whose value of the property is among the values.
    view.getAsJsonArray("conditions")?.map { it.asJsonObject }?.filter { (it.get("operation")?.asInt ?: 0) in setOf(1, 6) }?.forEach { c ->
        val values = c.get("value")?.let { v -> if (v.isJsonArray) v.asJsonArray.map { it.asString } else listOf(v.asString) }.orEmpty()
        items = items.filter { it.string(c.string("property_key")) in values }
    }
    val key: (JsonObject) -> Comparable<*> = { item ->
        val v = item.get(sortBy)
        if (v != null && v.isJsonPrimitive && v.asJsonPrimitive.isNumber) v.asDouble
        else if (sortBy == "identifier") item.string("identifier").substringAfterLast('-').toIntOrNull() ?: 0
        else v?.toString() ?: ""
    }
    @Suppress("UNCHECKED_CAST")
    items = items.sortedWith(compareBy(key as (JsonObject) -> Comparable<Any>))
    if (direction < 0) items = items.reversed()
    val ps = request.url.queryParameter("ps")?.toIntOrNull() ?: 20
    val pi = request.url.queryParameter("pi")?.toIntOrNull() ?: 0
    val pageCount = maxOf(1, (items.size + ps - 1) / ps)
    return fullShipItems(session, model, items.drop(pi * ps).take(ps), single = false, pageCount = pageCount)
}

/** The views of a tickets addon, or one view with its query (a view seeded without one sorts by identifier). */
internal fun StandInServer.ticketViews(addonId: String, viewId: String?): MockResponse {
    val addon = seed.getAsJsonObject("product_addons")?.entrySet()?.flatMap { it.value.asJsonArray }
        ?.map { it.asJsonObject }?.firstOrNull { it.string("_id") == addonId }
        ?: return failure(404, "addon not found")
    val views = addon.array("views").map { it.asJsonObject }
    if (viewId == null) return value(JsonArray().apply { views.forEach { add(it.deepCopy()) } })
    val view = views.firstOrNull { it.string("_id") == viewId } ?: return failure(404, "view not found")
    return value(view.deepCopy().apply {
        if (!has("query")) add("query", JsonObject().apply {
            addProperty("type", 1)
            addProperty("condition_logic", 1)
            addProperty("sort_by", "identifier")
            addProperty("sort_direction", -1)
            add("conditions", JsonArray())
        })
    })
}

internal fun StandInServer.creationTemplate(model: String): MockResponse = ok(JsonObject().apply {
    add("value", JsonObject().apply {
        add("properties", seed.getAsJsonObject("ship_creation_templates")?.getAsJsonArray(model)?.deepCopy() ?: JsonArray())
    })
    add("references", JsonObject().apply {
        add("properties", (seed.getAsJsonObject("ship_properties")?.getAsJsonArray(model)?.deepCopy() ?: JsonArray())
            .apply { addAll(seedArray("ship_form_properties").deepCopy()) })
    })
})

/** A new idea or ticket from the create form: the template's required fields must be there. */
internal fun StandInServer.createShipItem(session: StandInServer.Session, model: String, body: JsonObject): MockResponse {
    val productId = body.string("product_id").ifEmpty { body.string("pilot_id") }
    val product = seed.array("products").map { it.asJsonObject }.firstOrNull { it.string("_id") == productId }
        ?: return failure(404, "product not found")
    val required = seed.getAsJsonObject("ship_creation_templates")?.getAsJsonArray(model).orEmpty()
        .map { it.asJsonObject }.filter { it.getAsJsonObject("validators")?.get("is_required")?.asInt == 1 }
    required.firstOrNull { (body.get(it.string("raw_key"))?.toString()?.trim('"') ?: "").isEmpty() }?.let {
        return failure(400, "${it.string("raw_key")} is required")
    }
    val items = seedArray(model)
    val number = items.count { it.asJsonObject.string("product_id") == productId } + 1
    // Fields of the form's lower part come under "properties"; the item keeps them at its top level.
    val item = body.deepCopy().apply {
        remove("properties")?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (key, value) -> add(key, value) }
        addProperty("_id", "%024x".format(System.nanoTime()))
        addProperty("product_id", productId)
        addProperty("identifier", "${product.string("identifier")}-${if (model == "tickets") "T" else ""}$number")
        addProperty("team", session.teamId)
        addProperty("created_by", session.uid)
        addProperty("created_at", System.currentTimeMillis() / 1000)
        addProperty("is_deleted", 0)
        if (!has("state_id")) shipStates(model).firstOrNull()?.let { add("state_id", it.asJsonObject.get("_id")) }
    }
    items.add(item)
    return fullShipItems(session, model, listOf(item), single = true)
}

/** Moves items to a state, which must be one of the model's selectable states. */
internal fun StandInServer.setShipState(model: String, body: JsonObject): MockResponse {
    val stateId = body.get("state_id")?.asString ?: ""
    if (shipStates(model).none { it.asJsonObject.string("_id") == stateId }) return failure(400, "state not selectable")
    val ids = body.array(if (model == "ideas") "idea_ids" else "ticket_ids").map { it.asString }
    shipItems(model).filter { it.string("_id") in ids }.forEach { it.addProperty("state_id", stateId) }
    return value(JsonObject().apply { add("inoperable", JsonArray()) })
}

internal fun StandInServer.relatedToIdea(session: StandInServer.Session, ideaId: String, what: String): MockResponse =
    when (what) {
        "tickets" -> fullShipItems(session, "tickets",
            shipItems("tickets").filter { t -> t.array("idea_ids").any { it.asString == ideaId } }, single = false)
        else -> ok(JsonObject().apply { add("value", JsonArray()); add("references", JsonObject()) })
    }

internal fun StandInServer.participants(model: String, id: String, body: JsonObject, add: Boolean): MockResponse {
    val item = shipItem(model, id) ?: return failure(404, "not found")
    val list = item.getAsJsonArray("participants") ?: JsonArray().also { item.add("participants", it) }
    body.array("participants").map { it.asJsonObject }.forEach { participant ->
        val index = list.indexOfFirst { it.asJsonObject.string("id") == participant.string("id") }
        if (add && index < 0) list.add(participant)
        if (!add && index >= 0) list.remove(index)
    }
    return value(true)
}

/** The search tab: hits by title or identifier (the hit fields marked under highlight), with the states and products they name. */
internal fun StandInServer.search(model: String, request: RecordedRequest): MockResponse {
    val keyword = request.url.queryParameter("keywords") ?: ""
    val hits = shipItems(model).filter {
        (it.get("is_deleted")?.asInt ?: 0) == 0 &&
            (it.string("title").contains(keyword, true) || it.string("identifier").contains(keyword, true))
    }
    return ok(JsonObject().apply {
        add("value", JsonArray().apply {
            hits.forEach { item ->
                add(JsonObject().apply {
                    add("_id", item.get("_id"))
                    add("identifier", item.get("identifier"))
                    add("name", item.get("title"))
                    item.get("state_id")?.let { add("state_id", it) }
                    add("pilot_id", item.get("product_id"))
                    // The fields the keyword hits, marked as the app's rows show them.
                    add("highlight", JsonObject().apply {
                        if (keyword.isEmpty()) return@apply
                        fun mark(text: String) = Regex(Regex.escape(keyword), RegexOption.IGNORE_CASE)
                            .replace(text) { """<em class="word-highlight">${it.value}</em>""" }
                        if (item.string("title").contains(keyword, true)) addProperty("name", mark(item.string("title")))
                        if (item.string("identifier").contains(keyword, true)) addProperty("whole_identifier.text", mark(item.string("identifier")))
                    })
                })
            }
        })
        add("references", JsonObject().apply {
            add("states", shipStates(model))
            add("pilots", seed.array("products").deepCopy())
            add("properties", JsonArray())
        })
        add("meta", JsonObject().apply {
            add("pagination", JsonObject().apply { addProperty("count", hits.size); add("pages", JsonArray()) })
        })
    })
}

private fun JsonArray?.orEmpty(): JsonArray = this ?: JsonArray()
