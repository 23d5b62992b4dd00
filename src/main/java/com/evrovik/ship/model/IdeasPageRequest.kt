/*
 * Loads one page of a product's ideas and saves it locally. The location is read once. Paging
 * params, an optional suite, and a "view" body of sort, search and filter conditions are built
 * from it. getIdeas is called, and the data becomes ideas keyed by that location. The raw Response
 * is returned.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.tools.gzip
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.ProductLocation
import com.evrovik.ship.model.data.parser.responseDataToFullIdeas
import com.evrovik.ship.model.database.shipRoom

class IdeasPageRequest(
    private val locationProvider : () -> ProductLocation,
    private val suiteId : String?,
    private val pageSize:Int,
    private val pageIndex:Int,
    private val productId : String,
    private val databaseLiveData: TransactionLiveData<List<IdeaWithProps>>
) : suspend (ShipServices) -> Response {

    override suspend fun invoke(shipService: ShipServices) : Response
    {
        // Read once so the query and the cache key both come from the same location, even if the
        // provider's result changes during the call.
        val location = locationProvider()

        val params = mutableMapOf<String,Any?>()
        // suite_id is sent only when a suite is given; suite_children is always true.
        suiteId?.let {
            params["suite_id"] = it
        }

        params["ps"] = pageSize
        params["pi"] = pageIndex
        params["suite_children"] = true

        val sort = mutableMapOf<String, Any?>()
        sort["sort_type"] = location.sortType
        sort["sort_by"] = location.sortBy

        val search = mutableMapOf<String, Any?>()
        search["scopes"] = listOf("identifier","title")

        if (location.keyWord != null) {
            search["keywords"] = location.keyWord
        }
        else {
            sort["pageSize"] = pageSize
        }
        sort["search"] = search

        val conditions = mutableListOf<Any?>()
        // Each filter condition becomes a map of operation, property_key and value; with no
        // conditions an empty list is still sent.
        for (condition in location.conditions) {
            conditions.add(mutableMapOf(
                "operation" to condition.operation,
                "property_key" to condition.propertyKey,
                "value" to condition.value))
        }
        sort["conditions"] = conditions

        val response = shipService.getIdeas(productId,params,
            mapOf(Pair("view", sort)))

        // Cached ideas are stored under a key derived from the current location
        val databaseKey = gzip(location.toString())
        val ideas = response.data.responseDataToFullIdeas(databaseKey)

        // Only an empty first page clears what observers see; an empty later page leaves the shown
        // list as it was.
        if (pageIndex == 0 && ideas.isEmpty() ) {
            databaseLiveData.postValue(emptyList())
        }

        // The last flag is true only for the first page, e.g. pageIndex 0 gives true and pageIndex
        // 2 gives false.
        shipRoom.await().ideaDao().
        saveFullIdeas(ideas, databaseKey, pageIndex == 0)

        return response
    }
}
