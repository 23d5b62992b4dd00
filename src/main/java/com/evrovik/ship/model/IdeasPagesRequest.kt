/*
 * Adapts IdeasPageRequest to a function of the page index. Each call builds a new IdeasPageRequest
 * with the fixed location provider, suite, page size, product and LiveData, runs it inside request
 * against ShipServices, and returns its Response.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.ProductLocation

class IdeasPagesRequest(
    private val locationProvider : () -> ProductLocation,
    private val suiteId : String?,
    private val pageSize:Int,
    private val productId : String,
    private val databaseLiveData: TransactionLiveData<List<IdeaWithProps>>
) : suspend (Int) -> Response {

    override suspend fun invoke(pageIndex:Int) : Response
    {
        return   request(ShipServices::class) {
            IdeasPageRequest(locationProvider, suiteId, pageSize, pageIndex,
            productId,databaseLiveData)(this) }
    }
}
