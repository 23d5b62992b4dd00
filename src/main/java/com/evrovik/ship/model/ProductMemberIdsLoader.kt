package com.evrovik.ship.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

/**
 * MemberIdsCallback fills ids as a side effect; the Boolean reflects only the comparison.
 */
suspend fun ShipServices.loadProductMemberIds(productId: String, ids: MutableList<String>): Boolean {
    // True when the parser's compareTo result for "value" is positive
    return Parser(
            ParserData(
                    jsonDsl = JsonDsl(),
                    jsonObject = getProductMemberIds(productId).data
            )
    ).compareTo("value", MemberIdsCallback(ids)) > 0
}
